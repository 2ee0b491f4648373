/*
 * One tracking entry: a time string and a context string, both read only through getters.
 */
package com.cymevik.taomi.bean;

public class ShippingListBean {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
