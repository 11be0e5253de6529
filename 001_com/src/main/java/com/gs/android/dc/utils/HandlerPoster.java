package com.gs.android.dc.utils;

import android.os.Handler;

/**
 * Hands request results to a handler's thread; with no handler the task runs on the calling
 * thread.
 */
public class HandlerPoster {

    private static final HandlerPoster INSTANCE = new HandlerPoster();

    public static HandlerPoster getInstance() {
        return INSTANCE;
    }

    public void post(Handler handler, Runnable task) {
        if (handler == null) {
            // Runs synchronously, so the task has finished when post returns. With a handler it
            // runs later, on that handler's thread.
            task.run();
        } else {
            handler.post(task);
        }
    }
}
