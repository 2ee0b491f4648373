/*
 * Describes one goods line with name, price, count and image, all as Strings. goods_num must be
 * parsed before any arithmetic, and parsing fails on null or non-numeric text.
 */
package com.cymevik.taomi.bean;

public class Fill_Goods_ListBean {

    private String goods_name;
    private String shop_price;
    private String goods_num;
    private String original_img;

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

}
