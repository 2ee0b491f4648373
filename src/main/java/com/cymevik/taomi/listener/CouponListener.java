/*
 * A single callback that passes the chosen coupon's id on to the dialog's owner.
 */
package com.cymevik.taomi.listener;

/** ConponDialog's chosen coupon. */
public interface CouponListener {

    void useCoupon(int couponId);
}
