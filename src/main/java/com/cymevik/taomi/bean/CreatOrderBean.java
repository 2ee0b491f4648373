/*
 * Holds a response code, a message and the created order; the getter for content is named
 * getResult.
 */
package com.cymevik.taomi.bean;

public class CreatOrderBean {
    private int code;
    private CreateOrderResultBean content;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public CreateOrderResultBean getResult() {
        return content;
    }
}
