/*
 * One order as held inside OrderDetailListBean: o_id, o_money, order_uid, order_sn, pay_time and
 * nickname, plus the Order_goodsListBean lines it contains.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class OrderContentBean {
    /**
     * The getter returns this same list, not a copy, so changes by callers alter the bean.
     */
    private ArrayList<Order_goodsListBean> order_goods;
    private int o_id;
    private String o_money;
    private int order_uid;
    private String order_sn;
    private String pay_time;
    private String nickname;

    public ArrayList<Order_goodsListBean> getOrder_goods() {
        return order_goods;
    }

    public int getO_id() {
        return o_id;
    }

    public String getO_money() {
        return o_money;
    }

    public int getOrder_uid() {
        return order_uid;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getNickname() {
        return nickname;
    }
}
