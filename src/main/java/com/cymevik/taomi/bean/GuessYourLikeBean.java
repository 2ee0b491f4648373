/*
 * Describes one goods entry with three int ids and the name, prices and image as Strings. Both
 * shop_price and market_price are text, so comparing them, for example to show a discount, needs
 * parsing first. HomePageContent holds a list of these beans.
 */
package com.cymevik.taomi.bean;

public class GuessYourLikeBean {

    private int goods_id;
    private int cat_id;
    private int series_id;
    private String goods_name;
    private String shop_price;
    private String market_price;
    private String original_img;
    private String goods_name_wy;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getSeries_id() {
        return series_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
