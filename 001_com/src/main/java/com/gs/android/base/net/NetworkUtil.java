/*
 * Builds requests with the shared HTTP client for a given host list and path: form POSTs that
 * carry the current user's uid and mid, GETs for plain and log calls, and a multipart file upload.
 * Each method copies its parameters onto the request and hands it to execute with the caller's
 * callback.
 */
package com.gs.android.base.net;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.request.Request;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetworkUtil {

    public static void execute(final List<String> hostList, String url, Map<String, String> params, StringCallback callback) {
        // The short form treats parameters as already encoded.
        execute(hostList, url, params, true, callback);
    }

    public static void execute(final List<String> hostList, String url, Map<String, String> params, boolean alreadyEncoded, StringCallback callback) {

        Request request = HttpClientUtils.doPost(hostList)
                .setAlreadyEncoded(alreadyEncoded)
                .setRequestPath(url);
        // A null map is replaced so the user fields can still be added.
        if (params == null) {
            params = new HashMap<>();
        }
        // uid and mid are put into the caller's own map, overwriting any values it had under those
        // keys, and are added only when a user is logged in.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("mid", user.getMid());
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.setParams(entry.getKey(), entry.getValue());
        }
        request.execute(callback);
    }

    //发起GET请求
    public static void executeForLog(Map<String, String> params, StringCallback callback) {
        // Log requests always go to the collection hosts at path "/" and let the client encode
        // parameters; no user fields are added.
        Request request = HttpClientUtils.doGet(Host.collectionHost)
                .setAlreadyEncoded(false)
                .setRequestPath("/");
        if (params != null) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.setParams(entry.getKey(), entry.getValue());
        }
        }
        request.execute(callback);
    }

    //发起GET请求
    public static void executeForGet(List<String> hostList, String url, Map<String, String> params, StringCallback callback) {
        // Unlike execute, this GET adds no user fields.
        Request request = HttpClientUtils.doGet(hostList)
                .setAlreadyEncoded(true)
                .setRequestPath(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.setParams(entry.getKey(), entry.getValue());
            }
        }
        request.execute(callback);
    }

    //以表单形式上传文件
    public static void executeForUpload(List<String> hostList, String url, String filePath, Map<String, String> params, StringCallback callback) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image*//*"), file);
        //builder 开发者可以添加更多的参数
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The form carries the file as part "file" and its length in bytes as "size", then any
        // extra params; file.length() is 0 for a missing file.
        builder.addFormDataPart("file", file.getName(), requestBody)
                .addFormDataPart("size", String.valueOf(file.length()));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(),entry.getValue());
            }
        }
        MultipartBody multipartBody = builder.build();
        // No uid or mid are added to uploads.
        Request request = HttpClientUtils.doPost(hostList)
                .setRequestPath(url)
                .setRequestBody(multipartBody);
        request.execute(callback);
    }
}
