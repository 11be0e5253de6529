/*
 * Loads three host strings from the app's string resources into static fields, which stay null
 * until init runs with a non-null context; SchemaHostList reads the two host lists from here.
 */
package com.gs.android.dc.domain.model;

import android.content.Context;

/**
 *
 * 功能简述：域名设置
 */
public class DataHost {
    public static String data_cdn_url;
    public static String data_http_host;
    public static String data_https_host;

    /**
     * Returns 0 for a null context; getIdentifier also gives 0 when no string resource has that
     * name.
     */
    public static int getStringId(Context context, String name) {
        return (context != null ?
                context.getResources().getIdentifier(name, "string", context.getPackageName())
                : 0);
    }

    public static void init(Context context) {
        if (context == null) return;

        data_http_host = context.getString(getStringId(context, "gs_string_data_http_host"));
        data_https_host = context.getString(getStringId(context, "gs_string_data_https_host"));
        data_cdn_url = context.getString(getStringId(context, "gs_string_data_cdn_url"));
    }


}
