/*
 * One item row in OrderDetailContent's order_list: original_img, goods_name, int goods_num,
 * shop_price as text, order_status as text and an int pay_status.
 */
package com.cymevik.taomi.bean;

public class OrderDetialListBean {
    private String original_img;
    private String goods_name;
    private int goods_num;
    private String shop_price;
    private String order_status;
    /**
     * An int that defaults to 0, while order_status is a String that defaults to null.
     */
    private int pay_status;

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public int getPay_status() {
        return pay_status;
    }
}
