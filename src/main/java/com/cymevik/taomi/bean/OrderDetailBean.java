/*
 * Holds an int code and one OrderDetailContent.
 */
package com.cymevik.taomi.bean;

public class OrderDetailBean {
    private int code;
    /**
     * Protected: package and subclass code can bypass the getter.
     */
    protected OrderDetailContent content;

    public int getCode() {
        return code;
    }

    public OrderDetailContent getContent() {
        return content;
    }
}
