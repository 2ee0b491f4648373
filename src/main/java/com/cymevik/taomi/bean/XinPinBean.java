/*
 * Read-only product record: an integer id plus image, name and two price strings, with no setters
 * or constructor to fill them.
 */
package com.cymevik.taomi.bean;

public class XinPinBean {

    private int goods_id;
    private String original_img;
    private String goods_name;
    /**
     * Both prices are strings, so comparing or sorting them needs parsing first.
     */
    private String market_price;
    private String shop_price;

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

    public String getMarket_price() {
        return market_price;
    }
}
