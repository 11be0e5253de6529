/*
 * Exposes fixed content type, user agent and API version strings through static getters; the
 * values cannot be changed at run time.
 */
package com.gs.android.base.net;

public class NetConstants {

    private static final String content_type = "application/json;charset=UTF-8";

    private static final String user_agent = "Mozilla/5.0 BSGameSDK";

    private static final String api_version = "1";


    public static String getApi_version() {
        return api_version;
    }

    public static String getContent_type() {
        return content_type;
    }

    public static String getUser_agent() {
        return user_agent;
    }
}
