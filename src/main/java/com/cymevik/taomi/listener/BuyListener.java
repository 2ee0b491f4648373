/*
 * Two argument-free callbacks that the dialog's owner implements, one for each button.
 */
package com.cymevik.taomi.listener;

/** BuyDialog's two buttons. */
public interface BuyListener {

    void buy();

    void addcar();
}
