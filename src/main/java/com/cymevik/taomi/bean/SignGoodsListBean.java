/*
 * Describes one goods entry: an int goods_id and xiaoshou_num, with the name, its goods_name_wy
 * form, shop_price and image as strings.
 */
package com.cymevik.taomi.bean;

public class SignGoodsListBean {
    private int goods_id;
    private String goods_name;
    /**
     * shop_price is a string, so it must be parsed before comparing; compared as text, "10.00"
     * sorts before "9.00".
     */
    private String shop_price;
    private int xiaoshou_num;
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
