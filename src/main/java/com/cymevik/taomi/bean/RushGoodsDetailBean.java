/*
 * Wraps an int code and one RushGoodsDetail_Content.
 */
package com.cymevik.taomi.bean;

public class RushGoodsDetailBean {
    private int code;
    /**
     * Null unless written.
     */
    private RushGoodsDetail_Content content;

    public int getCode() {
        return code;
    }

    public RushGoodsDetail_Content getContent() {
        return content;
    }
}
