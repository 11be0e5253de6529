package com.gs.android.dc.utils;

import android.content.Context;

import com.gs.android.base.utils.HwIdHelper;

/**
 * The device id: the one the account requests send (HwIdHelper); never null.
 */
public class UdidProvider {

    /**
     * Returns whatever HwIdHelper.getUdid gives for this context, unchanged.
     */
    public static String getUdid(Context context) {
        return HwIdHelper.getUdid(context);
    }
}
