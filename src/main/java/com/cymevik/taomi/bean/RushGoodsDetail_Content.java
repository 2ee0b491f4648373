/*
 * Full detail of one goods item: goods_id, goods_name, store_count, String prices, goods_remark
 * and goods_content text, an image list and original_img, a RushKillBean, yunfei, no_coupon,
 * SpecList entries, a cart int, is_free_shipping, sales_sum, and Collect_statusBean and
 * GoodsDetal_address objects. Only cart has a setter, so code can update it in place after the
 * bean is filled.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class RushGoodsDetail_Content {
    private Collect_statusBean collect_status;
    private GoodsDetal_address address;
    private int goods_id;
    private String goods_name;
    private int store_count;
    private String market_price;
    private String shop_price;
    private String goods_remark;
    private String goods_content;
    private ArrayList<GoodsImage_listBean> images;
    private String original_img;
    private String f_price;
    /**
     * Null unless written, so check it before reading its fields.
     */
    private RushKillBean kill;
    /**
     * A double, unlike the String prices, so it needs no parsing; it defaults to 0.0.
     */
    private double yunfei;
    private int no_coupon;
    /**
     * List of SpecList entries; it is null when never set, and the getter returns it without
     * copying.
     */
    private ArrayList<SpecList> spec;
    private int cart;
    private int is_free_shipping;
    private int sales_sum;

    public RushKillBean getKill() {
        return kill;
    }

    public double getYunfei() {
        return yunfei;
    }

    public int getNo_coupon() {
        return no_coupon;
    }

    public ArrayList<SpecList> getSpec() {
        return spec;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public int getCart() {
        return cart;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public Collect_statusBean getCollect_status() {
        return collect_status;
    }

    public GoodsDetal_address getAddress() {
        return address;
    }

    public ArrayList<GoodsImage_listBean> getImages() {
        return images;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getIs_free_shipping() {
        return is_free_shipping;
    }

    public String getF_price() {
        return f_price;
    }
}
