/*
 * Wraps a response code and msg with an IntegralFillContent that holds address, prize and goods
 * details.
 */
package com.cymevik.taomi.bean;

public class IntegralFillBean {
    private int code;
    private String msg;
    private IntegralFillContent content;

    public int getCode() {
        return code;
    }

    public IntegralFillContent getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }
}
