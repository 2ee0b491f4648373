/*
 * Wraps an int code, a msg and a list of RushBuyListBean entries.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class RushBuyBean {
    private int code;
    private String msg;
    /**
     * The getter returns this list itself, not a copy.
     */
    private ArrayList<RushBuyListBean> content;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<RushBuyListBean> getContent() {
        return content;
    }
}
