/*
 * Turns a raw string response into either a success map or a failure code for subclasses, and
 * never shows a progress dialog. The reply is read as a JSON envelope. Code 0 sends the data part,
 * decoded as a map, to onRequestSuccess. Any other code sends the server's code and message to
 * onRequestFailed.
 */
package com.gs.android.base.net.model;

import com.gs.android.base.SDKLoader;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Request;

public abstract class AsyncHttpCallback extends StringCallback {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
    }

    @Override
    public void onSuccessAsync(Request request, String result) {
        // Parsing happens in this hook rather than in onSuccess, which the other envelope
        // callbacks use. A body that is not valid JSON fails with code -1 and the localized
        // parse-error text.
        super.onSuccessAsync(request, result);
        Gson gson = new Gson();
        BaseJsonResponse response = null;
        try {
            response = gson.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            onRequestFailed(-1, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")));
            return;
        }
        int code = response.getCode();
        String message = response.getMessage();
        if (code == 0) {
            Map<String, Object> data = gson.fromJson(response.getData(), Map.class);
            onRequestSuccess(data);
        } else
            onRequestFailed(code, message);
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        // Transport errors pass the exception's own code and message through unchanged, with no
        // mapping to resource strings.
        onRequestFailed(e.getErrorCode(), e.getMessage());
    }

    public abstract void onRequestSuccess(Map<String, Object> data);

    public abstract void onRequestFailed(int code, String message);
}
