/*
 * Goods summary: an int goods_id, goods_name, original_img and two prices as Strings (shop_price
 * and market_price).
 */
package com.cymevik.taomi.bean;

public class ReMaiBean {
    private int goods_id;
    /**
     * A String like market_price, so comparing the two needs parsing first.
     */
    private String shop_price;
    private String goods_name;
    private String original_img;

    private String market_price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getMarket_price() {
        return market_price;
    }
}
