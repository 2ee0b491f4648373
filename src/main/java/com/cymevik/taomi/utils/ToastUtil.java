/*
 * Shows a short or long toast centred on screen with enlarged text. It does this by casting the
 * toast's default view to a LinearLayout and styling that view's first child as the message
 * TextView.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 土丝提示
 */

public class ToastUtil {

    public static void showS(Context mContext, String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        LinearLayout toastView = (LinearLayout) toast.getView();
        // When the toast has no default view, nothing is shown at all, because show() is only
        // called inside this check.
        if (toastView != null) {
            TextView messageTextView = (TextView) toastView.getChildAt(0);
            messageTextView.setPadding(15, 10, 15, 10);
            messageTextView.setTextSize(18);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showL(Context mContext, String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView  != null) {
            TextView messageTextView = (TextView) toastView.getChildAt(0);
            messageTextView.setTextSize(18);
            messageTextView.setPadding(15, 10, 15, 10);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
    }
}
