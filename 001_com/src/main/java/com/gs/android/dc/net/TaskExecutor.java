/*
 * Lazily creates one process-wide thread pool and runs submitted tasks on it, or on a fresh thread
 * if the pool is missing or shut down.
 */
package com.gs.android.dc.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task Executor(Create thread pool job, and execute the thread-job)
 *
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private static ExecutorService executor;

    private static final Object LOCK = new Object();

    public static TaskExecutor getInstance() {
        if (instance == null){
            synchronized (LOCK){
                if (instance == null){
                    instance = new TaskExecutor();
                    // Keeps 5 core threads and grows to 100. The SynchronousQueue holds nothing,
                    // so a task that finds no idle thread starts a new one, and once 100 threads
                    // are busy DiscardPolicy silently drops it.
                    executor = new ThreadPoolExecutor(
                            5,
                            100,
                            120L,   //空闲线程120秒后终止
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable){
        if (null == executor || executor.isShutdown()){
            new Thread(runnable).start(); //非线程池, 本地原生线程执行
        }else{
            executor.execute(runnable); //线程池执行
        }
    }
}
