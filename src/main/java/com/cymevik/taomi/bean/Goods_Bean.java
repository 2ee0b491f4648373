/*
 * Describes one goods entry. Unlike in ExJifenGoodsContentBean, xiaoshou_num is an int here,
 * declared after its getter, and it reads 0 when not filled; shop_price stays a String that needs
 * parsing.
 */
package com.cymevik.taomi.bean;

public class Goods_Bean {

    private int goods_id;
    private String goods_name;
    private String shop_price;
    private String goods_name_wy;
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

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getXiaoshou_num() {
        return xiaoshou_num;
    }

    private int xiaoshou_num;

}
