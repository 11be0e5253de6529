/*
 * Turns a method, a URL and a parameter map into an OkHttp request. GET parameters become a query
 * string and POST parameters a form body. Any other method, or an empty map, leaves the URL as
 * given and the request without a body.
 */
package com.gs.android.dc.net;

import android.net.Uri;
import android.text.TextUtils;

import com.gs.android.dc.domain.model.HttpMethod;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * HttpRequestBuilder
 *
 */
public class HttpRequestBuilder {
    private HttpMethod method;
    private String url;
    private Map params;

    /**
     * 设置请求方法(GET/POST)
     *
     * @return HttpRequestBuilder
     */
    public HttpRequestBuilder setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * 设置请求url
     *
     * @return HttpRequestBuilder
     */
    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置请求参数
     *
     * @return HttpRequestBuilder
     */
    public HttpRequestBuilder setParams(Map params) {
        this.params = params;
        return this;
    }

    /**
     * 构造请求(GET参数拼接url, POST参数放入表单); url为空时返回null
     */
    public Request build() {
        // A null or empty URL yields null rather than a request, so callers must check the result.
        if (TextUtils.isEmpty(this.url)) return null;
        Request.Builder reqBuilder = new Request.Builder();
        StringBuilder urlBuilder = new StringBuilder(this.url);

        //请求参数处理
        if (this.params != null && !this.params.isEmpty()) {
            // If the URL already has a "?", GET params are ignored rather than appended. Keys and
            // values are URL-encoded. For example, {a=1,b=x} gives "url?a=1&b=x".
            if (this.method == HttpMethod.GET && !this.url.contains("?")) {
                //GET方式-参数拼接url
                urlBuilder.append('?');
                // Values go through String.valueOf, so a null value is sent as the text "null".
                for (Map.Entry<String, Object> param : ((Map<String, Object>) this.params).entrySet()) {
                    urlBuilder.append(Uri.encode(param.getKey()))
                            .append('=')
                            .append(Uri.encode(String.valueOf(param.getValue())))
                            .append('&');
                }
                // Drops the '&' added after the last pair; the map is non-empty here, so at least
                // one '&' exists.
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            } else if (method == HttpMethod.POST) {
                //POST方式-key/value形式post主体请求
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> param : ((Map<String, Object>) this.params).entrySet()) {
                    formBuilder.add(param.getKey(), String.valueOf(param.getValue()));
                }
                // Setting a form body makes OkHttp send the request as POST; the other branches
                // leave Request.Builder at its default GET.
                reqBuilder.post(formBuilder.build());
            }
        }
        reqBuilder.url(urlBuilder.toString());
        return reqBuilder.build();
    }
}
