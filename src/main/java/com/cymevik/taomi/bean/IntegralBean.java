/*
 * Wraps a response code with an Integral_ContentBean that holds jifen plus coupon and goods lists.
 */
package com.cymevik.taomi.bean;

public class IntegralBean {
    private int code;
    private Integral_ContentBean content;

    public int getCode() {
        return code;
    }

    public Integral_ContentBean getContent() {
        return content;
    }
}
