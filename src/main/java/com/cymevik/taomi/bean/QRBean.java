/*
 * Wraps a msg, an int code and one QRDataBean holding the qcode, goods and user.
 */
package com.cymevik.taomi.bean;

public class QRBean {
    private String msg;
    private int code;
    private QRDataBean data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public QRDataBean getData() {
        return data;
    }
}
