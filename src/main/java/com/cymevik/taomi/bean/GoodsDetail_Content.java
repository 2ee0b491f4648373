/*
 * Holds the full record for one goods item: text, prices, stock and sales counts, images, a spec
 * list, an address and a collect status, all read through getters. Only cart has a setter, so it
 * is the one value that outside code can change after the object is built. Prices such as
 * shop_price and market_price are Strings while yunfei is a double, so mixing them needs parsing.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class GoodsDetail_Content {

    private String f_price;
    private int cart;
    private String goods_content;
    private ArrayList<SpecList> spec;
    private GoodsDetal_address address;
    private ArrayList<GoodsImage_listBean> images;
    private int goods_id;
    private String goods_name;
    /**
     * store_count is an int here, while ExJifenGoodsContentBean keeps a field of the same name as
     * a String.
     */
    private int store_count;
    private String market_price;
    private String shop_price;
    private String goods_remark;
    private String original_img;
    /**
     * is_free_shipping and no_coupon are ints with no range set here; they read 0 when not filled.
     */
    private int is_free_shipping;

    private int sales_sum;
    private Collect_statusBean collect_status;

    private double yunfei;
    private String supply;
    /**
     * Starts at 1 rather than 0, so if nothing fills this field the item still reads as 1; the
     * other int fields read 0 in that case.
     */
    private int goods_on_sale=1;
    private int sign_goods_num;
    private String goods_name_wy;
    private String goods_remark_wy;
    private int no_coupon;
    private String f_jifen;

    public String getF_jifen() {
        return f_jifen;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_remark_wy() {
        return goods_remark_wy;
    }

    public int getSign_goods_num() {
        return sign_goods_num;
    }

    public int getGoods_on_sale() {
        return goods_on_sale;
    }

    public String getSupply() {
        return supply;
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

    /**
     * The only setter in this class; it overwrites cart without any check, so even negative values
     * are kept as given.
     */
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
