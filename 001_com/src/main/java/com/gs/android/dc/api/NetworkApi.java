/*
 * Singleton that makes the SDK's HTTP calls with OkHttp. fetchCdnConfig replays the cached CDN
 * config and then requests a fresh one. requestBusinessConfig and sendHeartbeat POST model fields
 * as a map to ConfigHolder's best host, with host failover. verifyChannel probes a given host
 * synchronously. Each async call builds a new client from the ConfigHolder timeouts current at
 * that moment, with connection retry off, so updated timeouts apply from the next call. Config
 * updates synchronise on this instance.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.HttpMethod;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.domain.model.Timeout;
import com.gs.android.dc.net.CallBuilder;
import com.gs.android.dc.net.HostFailoverInterceptor;
import com.gs.android.dc.net.HttpRequestBuilder;
import com.gs.android.dc.net.RequestCall;
import com.gs.android.dc.utils.DataUtils;
import com.gs.android.dc.utils.NetUtils;
import com.gs.android.dc.utils.SpUtils2;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkApi {

    private static volatile NetworkApi instance;

    private ClientBuilderConfigurer requestFactory;

    private HeartbeatCallback heartbeatCallback;

    private NetworkApi() {
        requestFactory = new ClientBuilderConfigurer();
        heartbeatCallback = new HeartbeatCallback();
    }

    public static NetworkApi getInstance() {
        if (instance == null) {
            synchronized (NetworkApi.class) {
                if (instance == null) {
                    instance = new NetworkApi();
                }
            }
        }
        return instance;
    }

    public void fetchCdnConfig(Context context) {
        // Hands CdnConfigTask to NetUtils to replay the last cached CDN config; the live reply
        // below is handled by CdnConfigCallback, which also refreshes that cache.
        NetUtils.getInstance().loadCache(new CdnConfigTask(this, context));
        CdnConfigCallback callback = new CdnConfigCallback(this, context);
        // This callback runs on RuntimeThread.EXECUTOR, while the business config and heartbeat
        // callbacks run on MAIN.
        RequestCall call = new CallBuilder().setAsync(true).setCallback(RuntimeThread.EXECUTOR, callback).build();
        String cdnUrl = DataHost.data_cdn_url;
        Request request = new HttpRequestBuilder().setUrl(cdnUrl).setMethod(HttpMethod.GET).build();
        Timeout timeout = ConfigHolder.getInstance().getTimeout();
        // No HostFailoverInterceptor here; the request goes only to DataHost.data_cdn_url.
        call.enqueue(ClientBuilderConfigurer.configure(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)).build(), request);
    }

    /**
     * 请求时间配置
     */
    public void requestBusinessConfig(final Context context, final DataUpModel data, final HttpCallback callback) {
        // Copies into a fresh model so that setting action_name to "config" leaves the caller's
        // data unchanged.
        DataUpModel cloneModel = new DataUpModel();
        DataUtils.getInstance().copyModel(cloneModel, data);
        cloneModel.setAction_name("config");
        Map map = DataUtils.getInstance().toMap(cloneModel);
        BusinessConfigCallback businessConfigCallback = new BusinessConfigCallback(this, callback, context);
        // The host is picked at call time, so it reflects the latest applyHostList, and the path
        // is appended to it.
        String url = ConfigHolder.getInstance().getSchemaHosts().bestSchemaHost() + "/app/time/conf";
        RequestCall call = new CallBuilder().setAsync(true).setCallback(RuntimeThread.MAIN, businessConfigCallback).build();
        Request request = new HttpRequestBuilder().setUrl(url).setMethod(HttpMethod.POST).setParams(map).build();
        Timeout timeout = ConfigHolder.getInstance().getTimeout();
        call.enqueue(ClientBuilderConfigurer.configure(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new HostFailoverInterceptor())).build(), request);
    }

    public void sendHeartbeat(final DataUpModel data) {
        // Sends the caller's model as given, with no copy and no action name set here.
        Map map = DataUtils.getInstance().toMap(data);
        String url = ConfigHolder.getInstance().getSchemaHosts().bestSchemaHost() + "/app/global/time/heartbeat";
        RequestCall call = new CallBuilder().setAsync(true).setCallback(RuntimeThread.MAIN, heartbeatCallback).build();
        Request request = new HttpRequestBuilder().setUrl(url).setMethod(HttpMethod.POST).setParams(map).build();
        Timeout timeout = ConfigHolder.getInstance().getTimeout();
        call.enqueue(ClientBuilderConfigurer.configure(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new HostFailoverInterceptor())).build(), request);
    }

    /***
     * 校验渠道
     * @param client 用于请求的客户端
     * @param hostname 待校验的主机
     * @return HTTP状态码
     */

    public int verifyChannel(OkHttpClient client, String hostname) throws IOException {
        try {
            String url = hostname + "/app/verify.channel";
            Request request = new HttpRequestBuilder().setUrl(url).setMethod(HttpMethod.GET).build();
            // Synchronous call; it must not run on the main thread. The response body is closed
            // once the code is read.
            Response response = client.newCall(request).execute();
            // Any status code is returned, not thrown; the caller decides what a non-2xx code
            // means.
            int code = response.code();
            response.body().close();
            return code;
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing throw here only satisfies the compiler, and
            // the original throwable leaves unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Holds this instance's monitor while updating hosts; if callback.onResponse throws, the same
     * callback then gets onFailure.
     */
    synchronized void applyBusinessConfig(JSONObject jsonObject, HttpCallback callback) {
        ConfigHolder.getInstance().applyHostList(jsonObject);
        try {
            callback.onResponse(jsonObject.toString());
        } catch (Throwable throwable) {
            callback.onFailure(throwable);
        }
    }

    /**
     * Fallback that applies the cached BUSINESS_CONFIG as if it were a fresh reply; when nothing
     * is cached, parsing fails and the callback gets onFailure.
     */
    static void loadCachedBusinessConfig(NetworkApi apiClient, Context context, HttpCallback callback) {
        try {
            String content = (String) SpUtils2.get(context, "BUSINESS_CONFIG", "");
            JSONObject jsonObject = new JSONObject(content);
            synchronized (apiClient) {
                ConfigHolder.getInstance().applyHostList(jsonObject);
                try {
                    callback.onResponse(jsonObject.toString());
                } catch (Throwable throwable) {
                    callback.onFailure(throwable);
                }
            }
        } catch (Throwable throwable) {
            callback.onFailure(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so no
        // wrapping or declaration is needed.
        throw (T) throwable;
    }
}
