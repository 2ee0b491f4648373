/*
 * Wraps a TuiDanRefundBean with an int code and a msg string; data is null when it was never set.
 */
package com.cymevik.taomi.bean;

public class TuiDanRefundDataBean {


    /**
     * code : 200
     */

    private int code;
    private String msg;
    private TuiDanRefundBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public TuiDanRefundBean getData() {
        return data;
    }
}
