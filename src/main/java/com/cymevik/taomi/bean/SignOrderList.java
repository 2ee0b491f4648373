/*
 * Pairs an int code with a list of SignOrderDataBean entries; getData returns the field itself.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class SignOrderList {
    private int code;
    private ArrayList<SignOrderDataBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<SignOrderDataBean> getData() {
        return data;
    }
}
