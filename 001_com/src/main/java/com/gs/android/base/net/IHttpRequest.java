/*
 * Contract for a POST of string parameters whose reply goes to a callback.
 */
package com.gs.android.base.net;

import com.http.lib.callback.Callback;

import java.util.Map;

public interface IHttpRequest {

    void doPost(Map<String, String> params, String url, Callback<String> callback);
}
