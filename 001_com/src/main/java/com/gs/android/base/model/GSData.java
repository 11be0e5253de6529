/*
 * Shared static data used across the SDK.
 */
package com.gs.android.base.model;

import java.util.Arrays;
import java.util.List;

public class GSData {

    // 默认区号：台湾、香港
    private static final String[] default_tel_zone_number = new String[]{"+886","+852"};

    /**
     * Arrays.asList returns a fixed-size list over the array: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static List<String> telZoneNumber = Arrays.asList(default_tel_zone_number);

    /**
     * Null until GameModel.init builds it from the application context.
     */
    public static SDKConfig sdkConfig;
}
