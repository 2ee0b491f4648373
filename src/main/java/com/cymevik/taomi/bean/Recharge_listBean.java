/*
 * Goods line with an int goods_id, a goods_name, a String shop_price and an int goods_num that
 * defaults to 0.
 */
package com.cymevik.taomi.bean;

public class Recharge_listBean {
    private int goods_id;
    private String goods_name;
    private String shop_price;
    private int goods_num;
    public int getGoods_id() {
        return goods_id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
