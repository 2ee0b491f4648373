/*
 * Content of PackageGoodsDetailBean: a title, four prices as Strings, f_jifen, service and content
 * text, an int address_id, a goods_ids String and a list of Package_ImageBean images.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class PackageContentBean {
    private ArrayList<Package_ImageBean> images;
    private String f_price;
    private String f_jifen;
    private int id;
    private String title;
    private String shop_price;
    private String market_price;
    /**
     * Every money value here, shipping_price included, is a String, so comparisons need parsing
     * first.
     */
    private String shipping_price;
    private int address_id;
    private String service;
    private String content;
    /**
     * One String rather than a list; any splitting into separate ids is left to the caller.
     */
    private String goods_ids;

    public ArrayList<Package_ImageBean> getImages() {
        return images;
    }

    public String getF_price() {
        return f_price;
    }

    public String getF_jifen() {
        return f_jifen;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public int getAddress_id() {
        return address_id;
    }

    public String getService() {
        return service;
    }

    public String getContent() {
        return content;
    }

    public String getGoods_ids() {
        return goods_ids;
    }
}
