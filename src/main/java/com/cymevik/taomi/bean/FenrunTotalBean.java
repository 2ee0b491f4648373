/*
 * Pairs an int code with a list of FenunBean records; the list is null until something fills it.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class FenrunTotalBean {

    private int code;
    private ArrayList<FenunBean> list;

    public int getCode() {
        return code;
    }

    public ArrayList<FenunBean> getList() {
        return list;
    }
}
