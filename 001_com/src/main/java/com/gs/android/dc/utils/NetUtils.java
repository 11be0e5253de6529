/*
 * Runs cache-loading tasks one after another on a single background thread shared by every caller.
 */
package com.gs.android.dc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the cached configs off the calling thread.
 */
public class NetUtils {

    private static final NetUtils INSTANCE = new NetUtils();

    /**
     * One thread means tasks run in submission order, never at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static NetUtils getInstance() {
        return INSTANCE;
    }

    public void loadCache(Runnable task) {
        executor.execute(task);
    }
}
