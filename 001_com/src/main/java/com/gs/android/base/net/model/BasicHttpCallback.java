/*
 * Decodes the standard JSON envelope of a response and reports either its data as a map or a
 * failure code with a message. It can also show a progress dialog for the span of the request.
 * onStart opens the dialog and onFinish closes it, both through the shared DialogUtils instance,
 * and only when an Activity was passed in. Transport errors are turned into localized messages
 * chosen by the exception's error code.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.gs.android.base.SDKLoader;
import com.gs.android.base.utils.DialogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Request;

public abstract class BasicHttpCallback extends StringCallback {

    /**
     * Activity that hosts the progress dialog. It stays null with the no-argument constructor, and
     * then no dialog is shown.
     */
    private Activity dialogContext;

    public BasicHttpCallback() {
    }

    public BasicHttpCallback(Activity dialogContext) {
        this.dialogContext = dialogContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogContext != null)
            DialogUtils.getInstance().createProgress(dialogContext);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialogContext != null)
            DialogUtils.getInstance().closeProgressDialog();
    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
        Gson gson = new Gson();
        BaseJsonResponse response = null;
        try {
            response = gson.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            // A body that cannot be read as the envelope is reported as code -1 with the generic
            // unknown-error text, not the parse-error text.
            onRequestFailed(-1, SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")));
            return;
        }
        int code = response.getCode();
        String message = response.getMessage();
        if (code == 0) {
            // The data element is decoded as a plain map, so under Gson's default mapping a JSON
            // number arrives as a Double.
            Map<String, Object> data = gson.fromJson(response.getData(), Map.class);
            onRequestSuccess(data);
        } else
            onRequestFailed(code, message);
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        // Codes 0, 2, 3, 4 and 5 each pick their own resource string, and every other code falls
        // back to the network-error string. For example, code 3 yields the certificate-verify
        // text, while code 1 or 7 yields the network-error text. The original code is still passed
        // on with the chosen text.
        String toastMessage = e.getErrorCode() == 0 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_unknown_error")) :
                e.getErrorCode() == 2 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_null_pointer_exception")) :
                        e.getErrorCode() == 3 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_certificate_verify_error")) :
                                e.getErrorCode() == 4 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_class_cast_error")) :
                                        e.getErrorCode() == 5 ? SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_json_parse_error")) : SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext,"gs_string_network_error"));
        onRequestFailed(e.getErrorCode(), toastMessage);
    }

    public abstract void onRequestSuccess(Map<String, Object> response);

    public abstract void onRequestFailed(int code, String message);
}
