/*
 * Wraps a response code and msg with a list of Integral_CouponListBean entries; getContent returns
 * that list itself, or null if unset.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class IntegralCouponMoreBean {
    private int code;
    private String msg;
    private List<Integral_CouponListBean> content;

    public int getCode() {
        return code;
    }

    public List<Integral_CouponListBean> getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }
}
