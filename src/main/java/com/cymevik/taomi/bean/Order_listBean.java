/*
 * One sub-order inside Order_contentBean.order_list, with its own order_id, order_sn, order_status
 * text plus an int status_code, total_amount, total_num and OrderListGoodsBean goods.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class Order_listBean {
    private String order_id;
    private String order_sn;
    private String order_status;
    /**
     * Kept beside the order_status String; the int defaults to 0 and the String to null.
     */
    private int status_code;
    private String total_amount;
    private int total_num;
    private ArrayList<OrderListGoodsBean> order_goods;

    public String getTotal_amount() {
        return total_amount;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public ArrayList<OrderListGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }
    public int getStatus_code() {
        return status_code;
    }
}
