/*
 * Holds a response code and the recharge page data in ChongzhiData, read through getters.
 */
package com.cymevik.taomi.bean;

public class ChongzhiBean {
    private int code;
    private ChongzhiData data;

    public int getCode() {
        return code;
    }

    public ChongzhiData getData() {
        return data;
    }
}
