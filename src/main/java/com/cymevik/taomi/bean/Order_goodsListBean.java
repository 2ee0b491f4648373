/*
 * One goods line inside OrderContentBean.order_goods: an int goods_id, goods_name, goods_img and
 * an int goods_num, with no price field.
 */
package com.cymevik.taomi.bean;

public class Order_goodsListBean {
    private int goods_id;
    private String goods_img;
    private String goods_name;
    private int goods_num;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_img() {
        return goods_img;
    }
}
