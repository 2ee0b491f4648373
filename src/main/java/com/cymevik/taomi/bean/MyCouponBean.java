/*
 * Wraps a response code with an ArrayList of FillOrder_CouponListBean coupons, returned as the
 * stored list.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class MyCouponBean {
    private int code;
    private ArrayList<FillOrder_CouponListBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<FillOrder_CouponListBean> getContent() {
        return content;
    }
}
