/*
 * Runs one OkHttp request, either inline or on a ThreadUtils worker thread. It then hands the
 * response body as a String, or a Throwable, to an APICallback on the thread chosen by
 * RuntimeThread. execute captures the caller's handler before any switch to the worker, and
 * connect routes call errors to callFailure and responses to callSuccess. callSuccess turns
 * non-2xx or bodyless responses into failures and reads the whole body before dispatching.
 * Instances come from Builder, which defaults to async mode, MAIN delivery and no callback.
 */
package com.gs.android.dc.net;

import android.os.Handler;

import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.utils.ThreadUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用于执行网络请求，可同步执行或通过工作线程异步执行，
 * 并通过{@link APICallback}在指定的线程中回调请求失败与响应结果
 *
 */
public class NetworkExecutor {

    private final boolean isAsync;
    private final RuntimeThread thread;
    private final APICallback callback;

    private NetworkExecutor(boolean isAsync, RuntimeThread thread, APICallback callback) {
        this.isAsync = isAsync;
        this.thread = thread;
        this.callback = callback;
    }

    public void execute(final OkHttpClient client, final Request request) {
        final ThreadUtils tu = ThreadUtils.getInstance();
        // The handler is obtained here, on the thread that called execute, before any hop to the
        // worker, so CALLER delivery returns to that thread. In MAIN and EXECUTOR modes it stays
        // null and is not used.
        final Handler handler = (thread == RuntimeThread.CALLER) ? tu.warm() : null;
        if (isAsync) {
            tu.postWorker(new Runnable() {
                @Override
                public void run() {
                    connect(client, request, handler);
                }
            });
        } else {
            // In sync mode the calling thread blocks for the whole round trip, including reading
            // the body and, for EXECUTOR, running the callback.
            connect(client, request, handler);
        }
    }

    private void connect(OkHttpClient client, Request request, Handler handler) {
        final Response response;
        try {
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            callFailure(e, handler);
            return;
        }
        callSuccess(response, handler);
    }

    private void callSuccess(final Response response, Handler handler) {
        // A null callback takes the failure path, which then returns at once, so the response body
        // is never read in that case; the response is closed before the failure is reported.
        if (callback == null || response.isSuccessful() == false) {
            response.close();
            // For example, a 404 with message "Not Found" is reported as IOException "HTTP_CODE:
            // 404 ,HTTP_MESSAGE: Not Found".
            callFailure(new IOException(
                    "HTTP_CODE: " + response.code() + " ,HTTP_MESSAGE: " + response.message()), handler);
            return;
        }

        ResponseBody body = null;
        try {
            body = response.body();
            if (body != null) {
                final ThreadUtils tu = ThreadUtils.getInstance();
                // string() reads the entire body into memory on the current thread, so the posted
                // runnable needs only this String and the body can be closed in finally before the
                // runnable runs.
                final String content = body.string();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(content);
                    }
                };
                switch (thread) {
                    case MAIN:
                        tu.postUI(runnable);
                        break;
                    case EXECUTOR:
                        // EXECUTOR runs the callback directly on the thread running connect: the
                        // worker when async, the caller when sync. An exception thrown from
                        // onSuccess here is caught below and reported again through onFail.
                        callback.onSuccess(content);
                        break;
                    case CALLER:     // pass through
                    default:
                        tu.post(handler, runnable);
                        break;
                }

            } else {
                callFailure(new IllegalArgumentException("response body is null!"), handler);
            }
        } catch (Throwable e) {
            // This also covers I/O errors while reading the body, which arrive as failures through
            // the same thread rules.
            callFailure(e, handler);
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    private void callFailure(final Throwable th, Handler handler) {
        // With no callback, failures and successes are silently dropped.
        if (callback == null) {
            return;
        }
        // 根据RuntimeThread决定在哪个线程中回调失败结果
        final ThreadUtils tu = ThreadUtils.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onFail(th);
            }
        };
        switch (thread) {
            case MAIN:
                tu.postUI(runnable);
                break;
            case EXECUTOR:
                callback.onFail(th);
                break;
            case CALLER:    // pass through
            default:
                tu.post(handler, runnable);
                break;
        }
    }

    /**
     * 便于创建NetworkExecutor的构建器
     */
    public static class Builder {
        /**
         * Until configured, a built executor runs on a worker, delivers on the main thread and has
         * no callback.
         */
        private boolean isAsync = true;
        private RuntimeThread thread = RuntimeThread.MAIN;
        private APICallback callback;

        public Builder async(boolean async) {
            this.isAsync = async;
            return this;
        }

        /**
         * The thread mode and the callback are always set together, so choosing a delivery thread
         * requires supplying the callback in the same call.
         */
        public Builder callback(RuntimeThread thread, APICallback callback) {
            this.thread = thread;
            this.callback = callback;
            return this;
        }

        public NetworkExecutor build() {
            return new NetworkExecutor(isAsync, thread, callback);
        }
    }
}
