/*
 * Wraps a response code and msg with a list of Integral_GoodsListBean entries; getContent returns
 * that list itself, or null if unset.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class IntegralGoodsMoreBean {

    private int code;
    private String msg;
    private List<Integral_GoodsListBean> content;

    public int getCode() {
        return code;
    }

    public List<Integral_GoodsListBean> getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }
}
