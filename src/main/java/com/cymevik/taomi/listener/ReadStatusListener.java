/*
 * Four argument-free callbacks, one pair for each dialog, covering acceptance and refusal.
 */
package com.cymevik.taomi.listener;

/** The answers to ReadStatusDialog (agree, notAgree) and YinsiZhengCeDialog (agreeYin, notAgreeYin). */
public interface ReadStatusListener {

    void agree();

    void notAgree();

    void agreeYin();

    void notAgreeYin();
}
