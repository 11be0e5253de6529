/*
 * Runs one request and delivers its outcome to the HttpCallback on the thread chosen by
 * RuntimeThread. enqueue captures a handler for the calling thread when CALLER is chosen, then
 * either hands an ExecuteRequestTask to the shared pool or calls executeSync directly. executeSync
 * reads a successful body into a string and dispatches it, while transport errors, non-2xx codes,
 * a missing body or a read error go through dispatchFailure. MAIN posts to the main looper, CALLER
 * to the captured handler, and SYNC calls the callback on the thread that ran the request.
 */
package com.gs.android.dc.net;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.dc.api.HttpCallback;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.utils.HandlerPoster;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP请求返回处理
 *
 */
public class RequestCall {
    private boolean async;
    private RuntimeThread thread;
    /**
     * Package-private so SuccessTask and FailureTask can call it; when it is null, every outcome
     * is dropped.
     */
    HttpCallback callback;

    RequestCall(boolean async, RuntimeThread thread, HttpCallback callback) {
        this.async = async;
        this.thread = thread;
        this.callback = callback;
    }

    /**
     * 错误消息处理
     */
    private void dispatchFailure(final Throwable error, Handler handler) {
        if (callback == null) return;
        final HandlerPoster netAsync = HandlerPoster.getInstance();
        final FailureTask failureTask = new FailureTask(this, error);
        switch (thread) {
            case MAIN:
                netAsync.post(new Handler(Looper.getMainLooper()), failureTask);
                break;
            case CALLER:
                netAsync.post(handler, failureTask);
                break;
            case SYNC:
                // SYNC runs the callback on whichever thread executed the request, which is a pool
                // thread when async is set.
                callback.onFailure(error);
                break;
            // CALLER and the default branch post to the handler passed in, which enqueue only
            // makes for CALLER.
            default:
                netAsync.post(handler, failureTask);
                break;
        }
    }

    /**
     * 同步请求执行
     */
    final void executeSync(OkHttpClient client, Request request, Handler handler){
        Response response;
        try{
            response = client.newCall(request).execute();
        }catch (Throwable error){
            dispatchFailure(error, handler);
            return;
        }
        // A 2xx response with no callback also takes the else branch, where it is closed and
        // dispatchFailure then returns early.
        if (callback != null && response.isSuccessful()){
            ResponseBody body = null;
            try{
                body = response.body();
                if (body != null){
                    final HandlerPoster netAsync = HandlerPoster.getInstance();
                    // The body is read fully before posting, because the finally block closes it
                    // before the posted task can run.
                    final String json = body.string();
                    final SuccessTask successTask = new SuccessTask(this, json);
                    switch (thread){
                        case MAIN:
                            netAsync.post(new Handler(Looper.getMainLooper()), successTask);
                            break;
                        case CALLER:
                            netAsync.post(handler, successTask);
                            break;
                        case SYNC:
                            callback.onResponse(json);
                            break;
                        default:
                            netAsync.post(handler, successTask);
                            break;
                    }
                }else{
                    dispatchFailure(new IllegalArgumentException("response body is null!"), handler);
                }
            }catch (Throwable t){
                dispatchFailure(t, handler);
            }finally {
                if (body != null){
                    body.close();
                }
            }
        }else {
            final StringBuilder errMessage = new StringBuilder();
            // Example: a 404 with message "Not Found" gives "HTTP_CODE: 404 ,HTTP_MESSAGE: Not
            // Found".
            errMessage.append("HTTP_CODE: ").append(response.code()).append(" ,");
            errMessage.append("HTTP_MESSAGE: ").append(response.message());
            response.close();
            dispatchFailure(new IOException(errMessage.toString()), handler);
        }
    }

    /**
     * 执行请求(按设置异步或同步)
     */
    public void enqueue(OkHttpClient client, Request request){
        Handler handler = null;
        final HandlerPoster netAsync = HandlerPoster.getInstance();
        if (thread == RuntimeThread.CALLER) {
            // Callbacks are posted to the calling thread's looper; a thread without one gets one
            // prepared here, and its callbacks run once it loops.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new Handler(Looper.myLooper());
        }
        if (async){
            TaskExecutor.getInstance().execute(new ExecuteRequestTask(this, client, request, handler));
        }else {
            executeSync(client, request, handler);
        }
    }
}
