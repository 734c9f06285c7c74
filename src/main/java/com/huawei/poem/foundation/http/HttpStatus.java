/*
 * Process-wide counter of in-flight requests; callers pair each onRequestStart with one
 * onRequestEnd, and isRequesting reports whether any are still open.
 */
package com.huawei.poem.foundation.http;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求状态：记录正在进行的请求数
 */
public final class HttpStatus {
    /**
     * Atomic, so starts and ends from different threads never lose an update.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private HttpStatus() {
    }

    /**
     * 请求开始
     */
    public static void onRequestStart() {
        RUNNING.incrementAndGet();
    }

    /**
     * 请求结束：完成、失败或取消
     */
    public static void onRequestEnd() {
        RUNNING.decrementAndGet();
    }

    /**
     * 是否有请求正在进行
     *
     * @return 有请求未结束时为 true
     */
    public static boolean isRequesting() {
        return RUNNING.get() > 0;
    }
}
