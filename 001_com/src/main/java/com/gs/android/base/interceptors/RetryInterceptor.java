/*
 * Retries a request once against a backup host when the JSON body has code -500 and names a
 * backup_server; any other response is returned as is.
 */
package com.gs.android.base.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import com.gs.android.base.model.CodeModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用重试拦截器
 *
 */

public class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // peekBody copies at most 1 MiB without consuming the body, so the caller can still read
        // the full response; a larger body is parsed only up to that limit.
        String bodyStr = response.peekBody(1024 * 1024).string();

        //是否要进入重试流程
        CodeModel model = null;
        try {
            model = new Gson().fromJson(bodyStr,CodeModel.class);
        } catch (JsonSyntaxException e) {
            // not a JSON object: nothing to retry
        }
        // Only one retry: the response from the second proceed is returned without being checked
        // again.
        if (isNeedRetry(model)) {
            //重试一次
            return chain.proceed(withBackupServer(model.backup_server, request));
        }

        return response;
    }

    /**
     * 新请求
     */
    private Request withBackupServer(String backup_server, Request request) {
        // Only scheme and host are taken from backup_server, while the path and query of the
        // original request are kept; if backup_server has no scheme or host, the unchanged request
        // is sent again.
        if (!TextUtils.isEmpty(backup_server)) {
            Uri uri = Uri.parse(backup_server);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                HttpUrl httpUrl = request.url().newBuilder().scheme(uri.getScheme()).host(uri.getHost()).build();
                request = request.newBuilder().url(httpUrl).build();
            }
        }

        return request;
    }

    /**
     * 是否要进入重试流程
     */
    private boolean isNeedRetry(CodeModel model){
        return model != null && TextUtils.equals("-500", model.code) && !TextUtils.isEmpty(model.backup_server);
    }
}
