/*
 * A single callback that carries the key string of the chosen specs to the handler.
 */
package com.cymevik.taomi.listener;

/** DuiHuanBuyDialog's exchange button, with the key of the chosen specs. */
public interface DuiHuanBuyListener {

    void buy(String key);
}
