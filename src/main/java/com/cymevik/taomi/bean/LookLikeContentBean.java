/*
 * Holds one goods entry with an int goods_id, goods_name, shop_price and original_img; it matches
 * Hot_GoodsListBean without market_price and goods_name_wy.
 */
package com.cymevik.taomi.bean;

public class LookLikeContentBean {
    private int goods_id;
    private String goods_name;
    private String shop_price;
    private String original_img;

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
}
