/*
 * One goods line inside Order_listBean.order_goods: goods_img, goods_name, goods_name_wy,
 * spec_key_name, an int goods_num and a String shop_price; no field has a setter.
 */
package com.cymevik.taomi.bean;

public class OrderListGoodsBean {
    private String goods_img;
    private String goods_name;
    private int goods_num;
    private String shop_price;
    private String spec_key_name;
    private String goods_name_wy;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * The only int field; it is 0 when never set.
     */
    public int getGoods_num() {
        return goods_num;
    }

    public String getShop_price() {
        return shop_price;
    }
}
