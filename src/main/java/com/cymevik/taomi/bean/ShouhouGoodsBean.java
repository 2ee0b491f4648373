/*
 * Groups one order's ShouhouGoodsSubBean lines with that order's serial and an int
 * shipping_status; ShouhouSubBean holds a list of these groups.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ShouhouGoodsBean {
    private ArrayList<ShouhouGoodsSubBean> list;
    private String order_sn;
    private int shipping_status;

    public ArrayList<ShouhouGoodsSubBean> getList() {
        return list;
    }




    public int getShipping_status() {
        return shipping_status;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
