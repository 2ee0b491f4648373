/*
 * One order group in OrderBean's content: order_id, order_sn, total_amount, total_num,
 * is_able_apply, OrderDataBean values and Order_listBean sub-orders. Unlike most beans here,
 * total_num and is_able_apply have setters, so code can overwrite them after the bean is filled.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class Order_contentBean {
    private OrderDataBean order_data;
    private String order_id;
    private String order_sn;
    private String total_amount;
    private int total_num;
    private int is_able_apply;
    /**
     * Each entry carries its own order_goods list.
     */
    private ArrayList<Order_listBean> order_list;

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public OrderDataBean getOrder_data() {
        return order_data;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public ArrayList<Order_listBean> getOrder_list() {
        return order_list;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getIs_able_apply() {
        return is_able_apply;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setIs_able_apply(int is_able_apply) {
        this.is_able_apply = is_able_apply;
    }

}
