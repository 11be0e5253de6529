// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only. Custom TLS material (BKS file, certificates, socket factory) is not
// part of it: the SDK passes null for each, which means the platform's default trust.
package com.http.lib.config;

import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The client settings: timeouts in seconds, cookies, cache, interceptors, extra headers, and
 * host failover (retry), where a host is taken once a GET of host + probePath answers 200.
 */
public class HttpConfig {

    private final OkHttpClient client;
    private final OkHttpClient probeClient;
    private final String probePath;
    private final boolean retry;
    private final boolean debug;
    private final Headers headers;

    private HttpConfig(Builder b) {
        if (b.bksFile != null || b.certificates != null || b.factory != null) {
            throw new UnsupportedOperationException("custom TLS material is not supported by this stand-in");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(b.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(b.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(b.writeTimeout, TimeUnit.SECONDS);
        if (b.dns != null) {
            builder.dns(b.dns);
        }
        if (b.hostnameVerifier != null) {
            builder.hostnameVerifier(b.hostnameVerifier);
        }
        probeClient = builder.build();
        if (b.cookieStore != null) {
            builder.cookieJar(b.cookieStore);
        }
        if (b.cache) {
            File dir = b.cachePath != null ? new File(b.cachePath) : new File(b.application.getCacheDir(), "http");
            builder.cache(new Cache(dir, b.cacheMaxSize));
        }
        if (b.interceptors != null) {
            for (Interceptor interceptor : b.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
        probePath = b.probePath;
        retry = b.retry;
        debug = b.debug;
        headers = b.headersBuilder != null ? b.headersBuilder.build() : Headers.of();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** The same connection settings without cookies, cache or interceptors. */
    public OkHttpClient getProbeClient() {
        return probeClient;
    }

    public String getProbePath() {
        return probePath;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isDebug() {
        return debug;
    }

    public Headers getHeaders() {
        return headers;
    }

    public static class Builder {
        private final Application application;
        private String probePath;
        private boolean cache;
        private long cacheMaxSize = 10L * 1024 * 1024;
        private String cachePath;
        private CookieJar cookieStore;
        private InputStream bksFile;
        private String password;
        private InputStream[] certificates;
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private boolean debug;
        private boolean retry;
        private Dns dns;
        private SSLSocketFactory factory;
        private Headers.Builder headersBuilder;
        private HostnameVerifier hostnameVerifier;
        private Interceptor[] interceptors;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setProbePath(String probePath) {
            this.probePath = probePath;
            return this;
        }

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setCacheMaxSize(long cacheMaxSize) {
            this.cacheMaxSize = cacheMaxSize;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCookieStore(CookieJar cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Builder setBksFile(InputStream bksFile) {
            this.bksFile = bksFile;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setCertificates(InputStream[] certificates) {
            this.certificates = certificates;
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder setFactory(SSLSocketFactory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setHeadersBuilder(Headers.Builder headersBuilder) {
            this.headersBuilder = headersBuilder;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
