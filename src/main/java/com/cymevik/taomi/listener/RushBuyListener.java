/*
 * Two argument-free callbacks, one for each dialog button, implemented by the dialog's owner.
 */
package com.cymevik.taomi.listener;

/** RushBuyDialog's two buttons. */
public interface RushBuyListener {

    void buy();

    void addcar();
}
