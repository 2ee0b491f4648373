/*
 * Pairs an int code with a list of SignGoodsListBean goods; getData returns the field itself.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class SignGoodsBean {
    private int code;
    private ArrayList<SignGoodsListBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<SignGoodsListBean> getData() {
        return data;
    }
}
