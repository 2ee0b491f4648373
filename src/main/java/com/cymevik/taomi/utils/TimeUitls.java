/*
 * Formats an epoch timestamp into date strings of several patterns, using the device's default
 * time zone and locale. Each method builds its own SimpleDateFormat on every call, so no formatter
 * is shared between threads.
 */
package com.cymevik.taomi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitls {


    public static String stampToY(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    /**
     * The input is milliseconds since the epoch, as in every method here except stampToYMD.
     */
    public static String stampToYM(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    public static String stampToYMD(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Unlike the other methods, the input here is taken as seconds and scaled to milliseconds,
        // so 1,000 becomes 1,000,000 ms. Passing a millisecond value would give a date far in the
        // future.
        Date date = new Date(time * 1000L);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    public static String stampToYMD2(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    public static String stampToYMD3(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    public static String stampToYMD4(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }
}
