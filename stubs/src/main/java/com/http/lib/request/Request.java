// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only, over OkHttp 4.
package com.http.lib.request;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.Callback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to host + path: a form POST (or the body set by setRequestBody) or a GET with the
 * params in the query. When a host cannot be reached and retry is on, the next host of the list
 * that answers the probe path takes the request.
 */
public class Request {

    private final HttpClientUtils http;
    private final List<String> hosts;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean alreadyEncoded;
    private String path = "";
    private RequestBody body;

    public Request(HttpClientUtils http, List<String> hosts, boolean post) {
        this.http = http;
        this.hosts = hosts;
        this.post = post;
    }

    public Request setAlreadyEncoded(boolean alreadyEncoded) {
        this.alreadyEncoded = alreadyEncoded;
        return this;
    }

    public Request setRequestPath(String path) {
        this.path = path;
        return this;
    }

    /** A null value leaves the param out. */
    public Request setParams(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** Replaces the form of a POST, e.g. with a multipart body. */
    public Request setRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        http.runOnMain(callback::onStart);
        http.runOnWorker(() -> run(callback));
    }

    private <T> void run(final Callback<T> callback) {
        HttpConfig config = http.getHttpConfig();
        okhttp3.Request request = null;
        try {
            if (hosts == null || hosts.isEmpty()) {
                throw new HttpException(2, "no host for " + path);
            }
            int index = 0;
            Response response;
            while (true) {
                request = build(hosts.get(index), config);
                try {
                    response = config.getClient().newCall(request).execute();
                    break;
                } catch (IOException e) {
                    index = config.isRetry() ? reachable(config, index + 1) : -1;
                    final SwitchState state = index < 0 ? SwitchState.FAIL : SwitchState.SUCCESS;
                    if (config.isRetry()) {
                        http.runOnMain(() -> callback.switchLines(hosts, state));
                    }
                    if (index < 0) {
                        throw e;
                    }
                }
            }
            try (Response r = response) {
                if (config.isDebug()) {
                    Log.d("HttpClientUtils", r.request().url() + " -> " + r.code());
                }
                if (!r.isSuccessful()) {
                    throw new HttpException(r.code(), r.message());
                }
                final T result = callback.convertResponse(r);
                final okhttp3.Request sent = r.request();
                callback.onSuccessAsync(sent, result);
                http.runOnMain(() -> callback.onSuccess(sent, result));
            }
        } catch (Throwable e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e
                    : new HttpException(codeOf(e), String.valueOf(e.getMessage()), e);
            final okhttp3.Request failed = request;
            http.runOnMain(() -> callback.onError(failed, error));
        }
        http.runOnMain(callback::onFinish);
    }

    private okhttp3.Request build(String host, HttpConfig config) {
        HttpUrl.Builder url = HttpUrl.get(host + path).newBuilder();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(config.getHeaders());
        if (!post) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (alreadyEncoded) {
                    url.addEncodedQueryParameter(p.getKey(), p.getValue());
                } else {
                    url.addQueryParameter(p.getKey(), p.getValue());
                }
            }
            return builder.url(url.build()).get().build();
        }
        if (body != null) {
            return builder.url(url.build()).post(body).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (alreadyEncoded) {
                form.addEncoded(p.getKey(), p.getValue());
            } else {
                form.add(p.getKey(), p.getValue());
            }
        }
        return builder.url(url.build()).post(form.build()).build();
    }

    /** The first host from index on whose probe path answers 200, or -1. */
    private int reachable(HttpConfig config, int from) {
        for (int i = from; i < hosts.size(); i++) {
            if (config.getProbePath() == null) {
                return i;
            }
            okhttp3.Request probe = new okhttp3.Request.Builder().url(hosts.get(i) + config.getProbePath()).build();
            try (Response r = config.getProbeClient().newCall(probe).execute()) {
                if (r.code() == 200) {
                    return i;
                }
            } catch (IOException | IllegalArgumentException e) {
                // not reachable: try the next one
            }
        }
        return -1;
    }

    private static int codeOf(Throwable e) {
        if (e instanceof SSLException) {
            return 3;
        }
        if (e instanceof IOException) {
            return 1;
        }
        if (e instanceof NullPointerException) {
            return 2;
        }
        if (e instanceof ClassCastException) {
            return 4;
        }
        return e instanceof JsonParseException ? 5 : 0;
    }
}
