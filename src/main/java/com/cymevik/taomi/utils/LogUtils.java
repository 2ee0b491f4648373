package com.cymevik.taomi.utils;

import android.util.Log;

/**
 * log 统一打印
 * tag --> "tag-->(文件名:行号)"
 * msg -- > 内容
 */
public class LogUtils {

    /** 打开调试日志 */
    private static boolean IS_DEBUG;

    /**
     * 级别为 Info 的日志打印
     *
     * @param msg --  打印信息
     */
    public static void i(String tag, String msg) {
        // IS_DEBUG is never set in this class and defaults to false, so every method logs nothing
        // until it is set to true.
        if (IS_DEBUG)
            Log.i(tag + "-->:" + getTargetStackTraceElement(), msg);
    }

    /**
     * 级别为 Error 的日志打印
     *
     * @param msg --  打印信息
     */
    public static void e(String tag, String msg) {
        if (IS_DEBUG)
            Log.e(tag + "-->" + getTargetStackTraceElement(), msg);
    }

    /**
     * 级别为 Error 的日志打印，最后一个参数为异常信息
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (IS_DEBUG)
            Log.e(tag + "-->" + getTargetStackTraceElement(), msg, throwable);
    }

    /**
     * 级别为 Warn 的日志打印
     *
     * @param msg --  打印信息
     */
    public static void w(String tag, String msg) {
        if (IS_DEBUG)
            Log.w(tag + "-->:" + getTargetStackTraceElement(), msg);
    }

    /**
     * 级别为 Verbose 的日志打印
     *
     * @param msg --  打印信息
     */
    public static void v(String tag, String msg) {
        if (IS_DEBUG)
            Log.v(tag + "-->:" + getTargetStackTraceElement(), msg);
    }

    /**
     * 级别为 Debug 的日志打印
     *
     * @param msg --  打印信息
     */
    public static void d(String tag, String msg) {
        if (IS_DEBUG)
            Log.d(tag + "-->:" + getTargetStackTraceElement(), msg);
    }

    //---------------------------------TargetStackTraceElement-----------------------------------

    /**
     * 返回调用此类日志方法的位置，格式为 "(文件名:行号)"
     */
    private static String getTargetStackTraceElement() {
        // Index 4 assumes the call depth from one of the public log methods. Calling through
        // another wrapper would report the wrapper's location instead of the real caller.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement targetStackTraceElement = null;

        if (stackTraceElements.length >= 4) {
            targetStackTraceElement = stackTraceElements[4];
        }

        // This yields a tag suffix such as "(MainActivity.java:42)", or an empty string when no
        // frame is found.
        return targetStackTraceElement != null ? "(" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")" : "";
    }
}
