/*
 * A single argument-free callback that the implementing screen answers by reloading.
 */
package com.cymevik.taomi.listener;

/** Asks the screen to load its data again. */
public interface RefreshListener {

    void refresh();
}
