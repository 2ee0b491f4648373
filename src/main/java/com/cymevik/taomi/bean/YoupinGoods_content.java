/*
 * One item record with an integer id and sales count, two name strings, a price string and an
 * image string, all read-only through getters.
 */
package com.cymevik.taomi.bean;

public class YoupinGoods_content {

    private int goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String shop_price;
    private String original_img;
    /**
     * Stays 0 when not filled, which cannot be told apart from a real zero.
     */
    private int xiaoshou_num;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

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

    public int getXiaoshou_num() {
        return xiaoshou_num;
    }
}
