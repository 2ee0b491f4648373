/*
 * A countdown subclass with an empty onFinish, so at zero the parent only stops ticking and shows
 * 00:00:00.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The time left in a flash sale; at zero it stops.
 */
public class RushCountDownTimerView extends CountDownTimerView {

    public RushCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinish() {
    }
}
