/*
 * Holds one goods entry with an int goods_id, a name, goods_name_wy, an image and a shop_price
 * String; it has the same fields as Hot_GoodsListBean except market_price.
 */
package com.cymevik.taomi.bean;

public class JiaGouGoodsListBean {
    private int goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String original_img;
    private String shop_price;

    /**
     * goods_id is a primitive int, so an absent id reads 0.
     */
    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getShop_price() {
        return shop_price;
    }
}
