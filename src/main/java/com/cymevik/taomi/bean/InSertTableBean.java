/*
 * Wraps a response that has an int code, a msg string and an InsertTableContent carrying the
 * order's sn, id and amount.
 */
package com.cymevik.taomi.bean;

public class InSertTableBean {
    private int code;
    private String msg;
    private InsertTableContent content;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public InsertTableContent getContent() {
        return content;
    }
}
