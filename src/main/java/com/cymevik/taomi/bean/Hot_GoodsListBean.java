/*
 * Holds one goods entry with an int goods_id, a name, goods_name_wy, an image and two prices. It
 * has no setters, so fields that are never filled read as null, or 0 for the id.
 */
package com.cymevik.taomi.bean;

public class Hot_GoodsListBean {
    private int goods_id;
    private String goods_name;
    private String market_price;
    private String shop_price;
    private String original_img;
    private String goods_name_wy;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    /**
     * Both prices are Strings, so compare them only after parsing.
     */
    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
