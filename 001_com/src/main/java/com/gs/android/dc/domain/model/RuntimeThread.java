package com.gs.android.dc.domain.model;

/**
 * The thread a request callback runs on.
 */
public enum RuntimeThread {
    // 主线程
    MAIN,
    // 调用者线程的Handler
    CALLER,
    // 执行请求的线程, 直接回调
    SYNC,
    // 执行请求的线程
    EXECUTOR
}
