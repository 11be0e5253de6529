/*
 * Decodes the JSON envelope and, on code 0, converts its data object into one instance of the
 * entity class and passes it to onRequestSuccess. Failures carry a code, a message and, when the
 * server rejects the request, the envelope's data decoded as a map. This lets callers read extra
 * detail the server attached. A progress dialog is shown between onStart and onFinish only when
 * the two-argument constructor supplied an Activity.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.gs.android.base.SDKLoader;
import com.gs.android.base.utils.DialogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.Request;

public abstract class SimpleHttpCallback<T> extends StringCallback {

    /**
     * Class used to decode the data part, because T itself is not available at runtime.
     */
    private Class<T> entityClass;
    private Activity context;

    /**
     * Leaves the Activity null, so onStart opens no progress dialog and onFinish closes none.
     */
    public SimpleHttpCallback(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public SimpleHttpCallback(Class<T> entityClass, Activity context) {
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
            // Two failure codes are produced locally: -1 when the envelope itself cannot be read,
            // and -2 when only the data part fails to convert. The map is null in both cases.
            onRequestFailed(-1, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")), null);
            return;
        }
        int code = response.getCode();
        String message = response.getMessage();
        if (code == 0) {
            T data = null;
            JsonElement responseData = response.getData();
            // Success with no data field reaches onRequestSuccess with null, so implementations
            // must check for it.
            if (responseData != null) {
                String data_json = responseData.toString();
                try {
                    data = gson.fromJson(data_json, entityClass);
                } catch (Throwable e) {
                    onRequestFailed(-2, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")), null);
                    return;
                }
            }
            onRequestSuccess(data);
        } else {
            // On a non-zero code, the data element is decoded as a map and handed over with the
            // server's code and message. A missing data field gives a null map.
            Map<String, Object> map_data = gson.fromJson(response.getData(), Map.class);
            onRequestFailed(code, message, map_data);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        // Error code to message: 0 gives unknown error, 2 null pointer, 3 certificate verify, 4
        // class cast and 5 JSON parse, and any other value gives network error; code 1, for
        // example, gets the network-error text. The data map is null on this path.
        String toastMessage = e.getErrorCode() == 0 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")) :
                e.getErrorCode() == 2 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_null_pointer_exception")) :
                        e.getErrorCode() == 3 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_certificate_verify_error")) :
                                e.getErrorCode() == 4 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_class_cast_error")) :
                                        e.getErrorCode() == 5 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")) : SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_network_error"));
        onRequestFailed(e.getErrorCode(), toastMessage, null);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (context != null)
            DialogUtils.getInstance().closeProgressDialog();
    }

    public abstract void onRequestSuccess(T data);

    public abstract void onRequestFailed(int code, String message, Map<String, Object> data);
}
