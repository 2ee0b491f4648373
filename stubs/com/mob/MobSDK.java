package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK, the sign-in and share service behind ShareSDK, which cannot run here.
 */
public class MobSDK {

    /**
     * This does nothing here. The real init sets up the SDK for the app.
     */
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
