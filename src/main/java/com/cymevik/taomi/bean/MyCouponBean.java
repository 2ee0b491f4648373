package com.cymevik.taomi.bean;

import java.util.ArrayList;

/**
 * Response wrapper holding the user's coupons.
 */
public class MyCouponBean {
    private int code;
    private ArrayList<MyCouponListBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<MyCouponListBean> getContent() {
        return content;
    }
}
