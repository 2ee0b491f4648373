/*
 * Message object whose public msg field is preset to cart.
 */
package com.cymevik.taomi.bean;

public class EventCart {
    public String msg="cart";
}
