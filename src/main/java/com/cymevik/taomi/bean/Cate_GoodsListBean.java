/*
 * Read-only goods record for a category list. The prices stay as the text received, so formatting
 * or arithmetic must parse them first; goods_id is numeric and is 0 when missing.
 */
package com.cymevik.taomi.bean;

/**
 * Product entry with string prices.
 */
public class Cate_GoodsListBean {

    private int goods_id;
    private String goods_name;
    private String market_price;
    private String shop_price;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
