/*
 * Retries a request against alternative scheme-and-host entries from the shared configuration
 * whenever the call throws an IOException or returns any code other than 200, including other 2xx
 * codes. Each retry asks HostSelector to probe from the next index onward, then rewrites only the
 * scheme and host of the request URL and proceeds again. A 200 response makes the configuration
 * re-sort its host list around the scheme and host that answered. Once the list is exhausted, or
 * no later entry passes the probe, the last response is returned or the last exception rethrown.
 */
package com.gs.android.dc.net;

import android.net.Uri;
import android.text.TextUtils;

import com.gs.android.dc.api.ConfigHolder;
import com.gs.android.dc.domain.model.SchemaHostList;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器,用于域名切换
 */
public class HostFailoverInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        SchemaHostList schemaHostList = ConfigHolder.getInstance().getSchemaHosts();
        HostSelector hostSelector = new HostSelector();                          // 可达节点探测工具
        ArrayList<String> hosts = schemaHostList.getSchemaHostList();            // 备选节点
        // The first attempt uses the request's own URL, which index 0 stands for, and retries
        // start at index 1, so a one-entry list allows no retry; the index only grows, so the loop
        // ends.
        int hostIndex = 0;                                                       // 选择备选节点索引
        Request request = chain.request();                                       // 实际发送的请求
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.code() == 200) {                                    // 请求成功
                    HttpUrl httpUrl = request.url();                             // 请求中的url
                    // After a switch this is the rewritten URL, so the sort is based on the host
                    // that actually answered.
                    schemaHostList.sortSchemaHosts(
                            httpUrl.scheme(),
                            httpUrl.host());                                     // 备选域名排序
                    return response;                                             // 响应处理
                } else {                                                         // 非200响应,切换备选节点
                    if (hostIndex < hosts.size() - 1) {
                        hostIndex++;
                        // findReachableHost returns hosts.size() when no host answers its probe.
                        // In that case the non-200 response is handed back to the caller.
                        hostIndex = hostSelector.findReachableHost(hostIndex, hosts);  // 查找下一个可达节点
                        if (hostIndex >= hosts.size()) {
                            return response;
                        }
                        // The rejected response is closed before retrying so its connection is
                        // released; on the give-up paths it is returned open to the caller
                        // instead.
                        response.close();
                        request = applyHost(hosts.get(hostIndex), request);
                    } else {                                                     // 已无可用备选节点
                        return response;
                    }
                }
            } catch (IOException e) {                                            // 请求异常,切换备选节点
                if (hostIndex < hosts.size() - 1) {
                    hostIndex++;
                    hostIndex = hostSelector.findReachableHost(hostIndex, hosts);
                    if (hostIndex >= hosts.size()) {
                        throw e;
                    }
                    // Example with three hosts: an IOException at index 0 probes from index 1, and
                    // if entry 1 fails its probe but entry 2 passes, the request is rewritten to
                    // entry 2.
                    request = applyHost(hosts.get(hostIndex), request);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * 替换host的请求
     */
    private Request applyHost(String hostStr, Request oldRequest) {
        if (!TextUtils.isEmpty(hostStr)) {
            Uri host = Uri.parse(hostStr);
            if (null != host) {
                HttpUrl newUrl = oldRequest.url()
                        .newBuilder()
                        .scheme(host.getScheme())
                        .host(host.getHost())
                        .build();
                return oldRequest.newBuilder()
                        .url(newUrl)
                        .build();
            }
        }
        return oldRequest;
    }
}
