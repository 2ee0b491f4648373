/*
 * Two callbacks: verification hands over the password with the order's sn, id and amount, and
 * cancel takes no arguments.
 */
package com.cymevik.taomi.listener;

/** PayDialog: the entered pay password with the order it pays, or cancel. */
public interface PayListener {

    void verification(String password, String orderSn, String orderId, String orderAmount);

    void cancel();
}
