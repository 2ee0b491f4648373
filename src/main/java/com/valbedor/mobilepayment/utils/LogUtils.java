/*
 * Writes info logs under one tag and prefixes each message with the calling thread's name,
 * building the line in a StringBuilder that is reused by one thread. A message from the main
 * thread comes out as "[main] " followed by the message.
 */
package com.valbedor.mobilepayment.utils;

import android.util.Log;

import com.valbedor.mobilepayment.other.LogBuilderThreadLocal;

/**
 * 日志，每条带上所在线程名
 */
public class LogUtils {

    private static final String TAG = "MobilePayment";
    private static final LogBuilderThreadLocal builders = new LogBuilderThreadLocal();

    public static void i(String msg) {
        Log.i(TAG, builders.get().build(msg));
    }

    /**
     * 拼接一条日志，每个线程一个
     */
    public static class LogBuilder {
        private final StringBuilder sb = new StringBuilder();

        String build(String msg) {
            // Resetting the length lets one builder be reused, so one instance must serve only one
            // thread at a time.
            sb.setLength(0);
            return sb.append('[').append(Thread.currentThread().getName()).append("] ").append(msg).toString();
        }
    }
}
