/*
 * A countdown set without a day part; when it finishes, it calls onRefresh on the stored fragment
 * if one has been set.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cymevik.taomi.ui.fragment.HomePageFragment2;

/**
 * The time until a flash sale starts; at zero the home page set with setFragment refreshes, so the
 * sale shows as started.
 */
public class SnapUpCountDownTimerView extends CountDownTimerView {

    private HomePageFragment2 fragment;

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int min, int sec) {
        // Hours above 23 still count in full, because setTime carries them into days: 30 hours
        // shows as 1天 06:00:00.
        setTime(0, hour, min, sec);
    }

    public void setFragment(HomePageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFinish() {
        if (fragment != null) {
            fragment.onRefresh();
        }
    }
}
