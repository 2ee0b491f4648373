/*
 * Wraps a GoodsDetail_Content with an int code; content is null when not filled.
 */
package com.cymevik.taomi.bean;

public class GoodsDetailBean {

    private int code;
    private GoodsDetail_Content content;

    public int getCode() {
        return code;
    }

    public GoodsDetail_Content getContent() {
        return content;
    }

}
