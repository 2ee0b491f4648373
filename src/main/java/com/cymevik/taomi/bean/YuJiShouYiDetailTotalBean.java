/*
 * Pairs an integer code with one YuJiShouYiDetailBean. The code reads 0 and the data reads null
 * when never filled.
 */
package com.cymevik.taomi.bean;

public class YuJiShouYiDetailTotalBean {

    private int code;
    private YuJiShouYiDetailBean data;

    public int getCode() {
        return code;
    }

    public YuJiShouYiDetailBean getData() {
        return data;
    }
}
