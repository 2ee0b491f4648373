/*
 * Goods record with the same fields and types as NewGoodsBean: an int goods_id, goods_name,
 * goods_name_wy, two String prices and original_img.
 */
package com.cymevik.taomi.bean;

public class RecommendBean {
    private int goods_id;
    /**
     * goods_name and goods_name_wy are separate Strings, each read by its own getter.
     */
    private String goods_name;
    private String goods_name_wy;
    private String market_price;
    private String shop_price;
    private String original_img;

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

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
