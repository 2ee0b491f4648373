package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client, a push service that cannot run here: it registers nothing and
 * never pushes a message.
 */
public class JPushInterface {

    /**
     * Empty here; the real init registers with the push service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
