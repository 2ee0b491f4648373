/*
 * Two argument-free callbacks, one for each button, implemented by the dialog's owner.
 */
package com.cymevik.taomi.listener;

/** VipDialog's two buttons. */
public interface VipDialogListener {

    void lookMore();

    void returnHomePage();
}
