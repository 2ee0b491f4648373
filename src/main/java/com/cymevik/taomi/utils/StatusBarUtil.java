/*
 * Static window adjustments for the status bar: transparencyBar makes it transparent,
 * setStatusBarColor tints it from a colour resource, and the StatusBarLightMode pair turns on dark
 * icons. The one-argument form works out the supported type from the API level and passes it to
 * the two-argument form. The two-argument form acts only on LIGHT_MODE_SYSTEM.
 */
package com.cymevik.taomi.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style for BaseActivity.
 */
public class StatusBarUtil {

    /** StatusBarLightMode's answer when the system draws dark status bar icons. */
    private static final int LIGHT_MODE_SYSTEM = 3;

    /** Lets the window draw the status bar's background. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set;
        // otherwise the status bar colour set next has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
    }

    /** Returns the light-mode type this system supports (0 for none), after applying it. */
    public static int StatusBarLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M) onward, so older systems get 0
        // and nothing changes.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? LIGHT_MODE_SYSTEM : 0;
        StatusBarLightMode(activity, type);
        return type;
    }

    /** Dark icons on a light status bar, for the type StatusBarLightMode(Activity) found. */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == LIGHT_MODE_SYSTEM) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps any other system UI flags that are already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
