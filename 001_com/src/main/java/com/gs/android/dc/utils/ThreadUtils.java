/*
 * Singleton holding a cached worker pool for requests and a main-thread handler for UI callbacks,
 * plus a way to capture a handler on the calling thread.
 */
package com.gs.android.dc.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker and UI threads for NetworkExecutor.
 */
public class ThreadUtils {

    private static final ThreadUtils INSTANCE = new ThreadUtils();

    private final ExecutorService worker = Executors.newCachedThreadPool();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A handler on the calling thread's looper.
     */
    public Handler warm() {
        // On a thread without a looper, myLooper() is null and the Handler constructor throws.
        return new Handler(Looper.myLooper());
    }

    public void postWorker(Runnable task) {
        worker.execute(task);
    }

    public void postUI(Runnable task) {
        uiHandler.post(task);
    }

    public void post(Handler handler, Runnable task) {
        // A null handler runs the task right away on the calling thread.
        HandlerPoster.getInstance().post(handler, task);
    }
}
