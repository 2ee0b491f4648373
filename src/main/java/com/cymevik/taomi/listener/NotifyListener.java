/*
 * A single argument-free callback, which OrderDetailCountDownTimerView calls from onFinish.
 */
package com.cymevik.taomi.listener;

/** A countdown that reached zero. */
public interface NotifyListener {

    void notifyDo();
}
