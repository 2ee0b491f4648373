/*
 * Wraps a FillGoodsContent with an int code and a message string; content is null when not filled.
 */
package com.cymevik.taomi.bean;

public class FillOrderGoodsBean {

    private int code;
    private FillGoodsContent content;

    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public FillGoodsContent getContent() {
        return content;
    }
}
