/*
 * An abstract TextView that counts whole seconds down on the view's own message queue. setTime
 * converts the parts to a total in seconds and shows it, and start posts the tick runnable. Each
 * tick decrements the count and redraws, then either reposts itself or stops and calls the
 * subclass's onFinish. The running flag keeps start from posting a second chain, and detaching
 * from the window stops the chain.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown shown as "d天 hh:mm:ss" (the day part only when there are days left). start() ticks
 * it once a second; at zero it stops and calls onFinish().
 */
public abstract class CountDownTimerView extends TextView {

    private long secondsLeft;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The guard means a start with zero seconds left still ends on the first tick instead
            // of going negative.
            if (secondsLeft > 0) {
                secondsLeft--;
            }
            show();
            if (secondsLeft == 0) {
                stop();
                onFinish();
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values above a unit's range carry over, so 62 seconds count as 1:02. */
    public void setTime(int day, int hour, int min, int sec) {
        // The 24L makes the arithmetic long, so large day counts cannot overflow an int, and
        // negative totals are clamped to 0. Example: (1, 2, 3, 4) gives ((24+2)*60+3)*60+4 =
        // 93784.
        secondsLeft = Math.max(0, ((day * 24L + hour) * 60 + min) * 60 + sec);
        show();
    }

    public void start() {
        if (!running) {
            running = true;
            postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    protected abstract void onFinish();

    private void show() {
        long days = secondsLeft / 86400;
        // Hours are taken mod 24 because days are shown separately: 93784 seconds shows as 1天
        // 02:03:04.
        String time = String.format("%02d:%02d:%02d", secondsLeft / 3600 % 24, secondsLeft / 60 % 60, secondsLeft % 60);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
