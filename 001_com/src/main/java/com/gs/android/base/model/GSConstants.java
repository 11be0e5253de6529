/*
 * Holds the SDK region type codes and selects the version string for the current build. The static
 * block compares each type constant with "jp". SDK_TYPE_JAPAN is the first constant to match, so
 * getSdk_ver returns sdk_ver_japan.
 */
package com.gs.android.base.model;

public class GSConstants {
    public static final String SDK_TYPE_JAPAN = "jp";
    public static final String SDK_TYPE_KOREA = "kr";
    public static final String SDK_TYPE_KRO = "kro";
    public static final String SDK_TYPE_XM = "xm";
    public static final String SDK_TYPE_XMKO = "xmko";
    public static final String SDK_TYPE_XMK = "xmk";

    private static String sdk_ver_xm = "2.4.3";
    private static String sdk_ver_japan = "2.4.3";
    private static String sdk_ver_korea = "2.4.3";
    private static String sdk_ver_xmk = "2.4.3";
    private static String sdk_ver_xmko = "2.3.4";
    private static String sdk_ver_kro = "2.2.4";

    /**
     * Set once, when the class loads, by the static block below.
     */
    private static String cur_sdk_ver;

    static {
        if (SDK_TYPE_XM.equals("jp")) {
            cur_sdk_ver = sdk_ver_xm;
        } else if (SDK_TYPE_JAPAN.equals("jp")) {
            cur_sdk_ver = sdk_ver_japan;
        } else if (SDK_TYPE_KOREA.equals("jp")) {
            cur_sdk_ver = sdk_ver_korea;
        } else if (SDK_TYPE_XMK.equals("jp")) {
            cur_sdk_ver = sdk_ver_xmk;
        } else if (SDK_TYPE_XMKO.equals("jp")) {
            cur_sdk_ver = sdk_ver_xmko;
        } else if (SDK_TYPE_KRO.equals("jp")) {
            cur_sdk_ver = sdk_ver_kro;
        }
    }

    public static String getSdk_ver() {
        return cur_sdk_ver;
    }
}
