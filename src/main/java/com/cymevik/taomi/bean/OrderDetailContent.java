/*
 * Groups an order's detail parts: a Base_infoBean, a Goods_infoBean, OrderDataBean values and a
 * list of per-item OrderDetialListBean rows.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class OrderDetailContent {
    private Base_infoBean base_info;
    /**
     * Element type is OrderDetialListBean (item rows), not the OrderDetailListBean wrapper.
     */
    private ArrayList<OrderDetialListBean> order_list;
    private Goods_infoBean goods_info;
    private OrderDataBean order_data;

    public OrderDataBean getOrder_data() {
        return order_data;
    }

    public ArrayList<OrderDetialListBean> getOrder_list() {
        return order_list;
    }

    public Base_infoBean getBase_info() {
        return base_info;
    }

    public Goods_infoBean getGoods_info() {
        return goods_info;
    }
}
