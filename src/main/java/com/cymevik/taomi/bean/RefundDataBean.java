/*
 * Wraps an int code, a msg and a list of RefundGoodsBean entries; the list stays null unless
 * written.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class RefundDataBean {
    private int code;
    private ArrayList<RefundGoodsBean> data;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public ArrayList<RefundGoodsBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
