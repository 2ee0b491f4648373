/*
 * Wraps an integer code and the list of YujiShouyiBean entries. getList returns that list itself,
 * or null.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class YujiShouyiTotalBean {

    private int code;
    private ArrayList<YujiShouyiBean> list;

    public int getCode() {
        return code;
    }

    public ArrayList<YujiShouyiBean> getList() {
        return list;
    }

}
