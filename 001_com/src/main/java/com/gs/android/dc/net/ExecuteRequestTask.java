/*
 * Wraps one request so it can run on a pool thread. run performs the blocking call through the
 * owning RequestCall, which then routes the result using the handler captured when the request was
 * queued.
 */
package com.gs.android.dc.net;

import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Execute request task(同步请求, 结果返回Handler)
 */
class ExecuteRequestTask implements Runnable {
    final RequestCall owner;
    final OkHttpClient client;
    final Request request;
    final Handler handler;

    ExecuteRequestTask(RequestCall owner, OkHttpClient client, Request request, Handler handler) {
        this.owner = owner;
        this.client = client;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.executeSync(client, request, handler);
    }
}
