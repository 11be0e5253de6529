package com.gs.android.dc.api;

import okhttp3.OkHttpClient;

/**
 * The one place every client builder passes through before build(). TlsSocketFactory is not
 * installed: it only matters below API 21, and minSdkVersion is 21, where TLSv1.2 is on already.
 */
public class ClientBuilderConfigurer {

    /**
     * Returns the same builder unchanged, so callers can keep chaining on it.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        return builder;
    }
}
