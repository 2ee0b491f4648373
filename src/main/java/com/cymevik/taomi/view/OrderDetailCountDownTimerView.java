/*
 * A countdown subclass whose finish is handed to an optional NotifyListener; with no listener set,
 * reaching zero only stops the ticking.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cymevik.taomi.listener.NotifyListener;

/**
 * The time left to pay an order; at zero it tells its NotifyListener.
 */
public class OrderDetailCountDownTimerView extends CountDownTimerView {

    private NotifyListener notifyListener;

    public OrderDetailCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener can be set before or after start, because onFinish reads the field only when
     * the count reaches zero.
     */
    public void setNotifyListener(NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    @Override
    protected void onFinish() {
        if (notifyListener != null) {
            notifyListener.notifyDo();
        }
    }
}
