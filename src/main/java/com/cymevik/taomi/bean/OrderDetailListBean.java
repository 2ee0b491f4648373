/*
 * Wraps an int code and a list of OrderContentBean orders, unlike OrderBean, whose list holds
 * Order_contentBean.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class OrderDetailListBean {
    private int code;
    private ArrayList<OrderContentBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<OrderContentBean> getContent() {
        return content;
    }
}
