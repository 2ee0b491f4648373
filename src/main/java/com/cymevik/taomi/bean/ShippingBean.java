/*
 * Pairs an int code with one ShippingContentBean; getContent returns null when content was never
 * set.
 */
package com.cymevik.taomi.bean;

public class ShippingBean {
    private int code;
    private ShippingContentBean content;

    public int getCode() {
        return code;
    }

    public ShippingContentBean getContent() {
        return content;
    }
}
