/*
 * Holds a response code and an ArrayList of CateGoodsListBean items, read through getters only.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class CateBean {
    private int code;
    private ArrayList<CateGoodsListBean> content;

    public int getCode() {
        return code;
    }


    public ArrayList<CateGoodsListBean> getContent() {
        return content;
    }
}
