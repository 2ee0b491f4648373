/*
 * Wraps a response code and msg with a MyIntegralContent that holds the jifen total and its list
 * of records.
 */
package com.cymevik.taomi.bean;

/**
 * @Descri:积分记录
 */

public class MyIntegralBean {
    private int code;
    private String msg;
    private MyIntegralContent content;

    public int getCode() {
        return code;
    }

    public MyIntegralContent getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }
}
