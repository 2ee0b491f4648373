/*
 * Describes one goods entry with ids as ints and price and status as Strings. goods_status is
 * text, not a number, so any check against it must compare strings, and shop_price needs parsing
 * before arithmetic. Nothing here is assigned inside the class.
 */
package com.cymevik.taomi.bean;

public class FootListBean {

    private int goods_id;
    private int visit_id;
    private String goods_name;
    private String original_img;
    private String shop_price;
    private int cat_id;
    private String goods_name_wy;
    private String goods_status;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getVisit_id() {
        return visit_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getCat_id() {
        return cat_id;
    }

}
