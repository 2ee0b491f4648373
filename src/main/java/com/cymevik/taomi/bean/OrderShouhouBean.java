/*
 * Holds an int code, a msg String and a list of ShouhouSubBean entries.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class OrderShouhouBean {
    private int code;
    private String msg;
    /**
     * Null until written; the getter returns the list itself.
     */
    private ArrayList<ShouhouSubBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ShouhouSubBean> getData() {
        return data;
    }
}
