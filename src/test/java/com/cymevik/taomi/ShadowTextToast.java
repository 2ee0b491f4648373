/*
 * Replaces Toast.makeText under Robolectric so every text toast comes back with a view: a
 * LinearLayout whose one TextView shows the same text.
 */
package com.cymevik.taomi;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's makeText gives a toast without a view, as for apps that target Android 11 and
 * later. The app targets 28, where a text toast holds its text view, which ToastUtil styles before
 * it shows the toast; this gives it that view.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Delegating keeps the text on the toast's shadow, which ShadowToast.getTextOfLatestToast
        // reads in the tests.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
