/*
 * Collects the dispatch settings for one request, whether it runs on the pool and which thread
 * receives the callback, and passes them to a new RequestCall. Unset values default to
 * asynchronous execution with callbacks on the main thread.
 */
package com.gs.android.dc.net;

import com.gs.android.dc.api.HttpCallback;
import com.gs.android.dc.domain.model.RuntimeThread;

/**
 * Builds a RequestCall
 *
 */
public class CallBuilder {
    private boolean async = true;
    private RuntimeThread thread = RuntimeThread.MAIN;
    private HttpCallback callback;

    /**
     * 回调执行线程及回调设置
     */
    public CallBuilder setCallback(RuntimeThread thread, HttpCallback callback) {
        this.thread = thread;
        this.callback = callback;
        return this;
    }

    /**
     * 是否启用异步请求执行
     */
    public CallBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * 构建HTTP请求调用体包装对象
     *
     * @return HTTP Request Call
     */
    public RequestCall build() {
        return new RequestCall(async, thread, callback);
    }
}
