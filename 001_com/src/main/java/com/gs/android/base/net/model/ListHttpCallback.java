/*
 * Decodes the JSON envelope and, on code 0, converts the data array element by element into a list
 * of the entity class given at construction. A failure at any stage goes to onRequestFailed, and
 * success hands the list, or null, to onRequestSuccess. An optional Activity gets a progress
 * dialog that opens in onStart and closes in onFinish. Transport errors are mapped to localized
 * text by error code, as in the other envelope callbacks.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.gs.android.base.SDKLoader;
import com.gs.android.base.utils.DialogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public abstract class ListHttpCallback<T> extends StringCallback {

    /**
     * Target type for each array element. It is needed because the generic T is erased at runtime.
     */
    private Class<T> entityClass;
    private Activity context;

    public ListHttpCallback(Class<T> entityClass, Activity context) {
        this.entityClass = entityClass;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context != null)
            DialogUtils.getInstance().createProgress(context);
    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
        Gson gson = new Gson();
        BaseJsonResponse response = null;
        try {
            response = gson.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            onRequestFailed(-1, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")));
            return;
        }
        int code = response.getCode();
        String message = response.getMessage();
        if (code == 0) {
            List<T> data = null;
            // A missing data field gives onRequestSuccess a null list, while an empty array gives
            // an empty list.
            if (response.getData() != null) {
                try {
                    // If any element fails to convert, the method reports failure and returns, so
                    // the partly filled list is never delivered.
                    data = new ArrayList<T>();
                    // getAsJsonArray throws when data is an object or a primitive. That lands in
                    // the catch below as a parse error with code -1, so a single object is never
                    // wrapped into a one-item list.
                    JsonArray array = response.getData().getAsJsonArray();
                    for (JsonElement element : array) {
                        data.add(gson.fromJson(element, entityClass));
                    }
                } catch (Throwable e) {
                    onRequestFailed(-1, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")));
                    return;
                }
            }
            onRequestSuccess(data);
        } else
            onRequestFailed(code, message);
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        // Same code-to-message table as the other callbacks: 0 gives unknown error, 2 null
        // pointer, 3 certificate verify, 4 class cast and 5 JSON parse, and any other value gives
        // network error.
        String toastMessage = e.getErrorCode() == 0 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")) :
                e.getErrorCode() == 2 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_null_pointer_exception")) :
                        e.getErrorCode() == 3 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_certificate_verify_error")) :
                                e.getErrorCode() == 4 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_class_cast_error")) :
                                        e.getErrorCode() == 5 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")) : SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_network_error"));
        onRequestFailed(e.getErrorCode(), toastMessage);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (context != null)
            DialogUtils.getInstance().closeProgressDialog();
    }

    public abstract void onRequestSuccess(List<T> data);

    public abstract void onRequestFailed(int code, String message);
}
