/*
 * Probes entries of a host list in order, using a short-timeout client, and reports the first
 * entry whose check returns HTTP 200.
 */
package com.gs.android.dc.net;

import com.gs.android.dc.api.ClientBuilderConfigurer;
import com.gs.android.dc.api.ConfigHolder;
import com.gs.android.dc.api.NetworkApi;
import com.gs.android.dc.domain.model.Timeout;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HostSelector
 *
 */
public class HostSelector {

    /**
     * Find a reachable host url index, start at the given index;
     * returns the list size when none is reachable
     */
    public int findReachableHost(int index, List schemaHosts) {
        boolean reachable;
        int maxIndex = schemaHosts.size();
        Timeout timeout = ConfigHolder.getInstance().getVerifyTimeout();
        // A separate client uses the verify timeouts from the shared configuration and has
        // connection retry turned off, so a failed connection is not retried inside one probe.
        OkHttpClient client = ClientBuilderConfigurer.configure(
                new OkHttpClient.Builder()
                        .connectTimeout(timeout.getConnectTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(timeout.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false) //不自动重连
        ).build();
        for (; index < maxIndex; index++) {
            String url = (String) schemaHosts.get(index);
            try {
                int code = NetworkApi.getInstance().verifyChannel(client, url);
                reachable = code == 200;
            } catch (IOException e) {
                reachable = false;
            }
            if (reachable) break;
        }
        // If the loop breaks, index is the reachable entry; otherwise it ends at the list size,
        // for example 3 for a three-entry list with no reachable entry.
        return index;
    }
}
