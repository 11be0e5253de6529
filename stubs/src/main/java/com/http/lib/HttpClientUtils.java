// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only, over OkHttp 4. Requests run on a worker pool; the callbacks that the
// screens use are posted to the main looper.
package com.http.lib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.config.HttpConfig;
import com.http.lib.request.Request;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point: init(application).config().setHttpClient(config) once, then doPost/doGet per
 * request over a list of hosts ("scheme://host[:port]").
 */
public class HttpClientUtils {

    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private final ExecutorService worker = Executors.newCachedThreadPool();
    private volatile HttpConfig httpConfig;

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public static Request doPost(List<String> hosts) {
        return new Request(INSTANCE, hosts, true);
    }

    public static Request doGet(List<String> hosts) {
        return new Request(INSTANCE, hosts, false);
    }

    public HttpClientUtils init(Application application) {
        return this;
    }

    public HttpClientUtils config() {
        return this;
    }

    public HttpClientUtils setHttpClient(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        return this;
    }

    /** The settings given to setHttpClient; defaults (10 s timeouts, no failover) before that. */
    public HttpConfig getHttpConfig() {
        if (httpConfig == null) {
            httpConfig = new HttpConfig.Builder(null).build();
        }
        return httpConfig;
    }

    public void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
