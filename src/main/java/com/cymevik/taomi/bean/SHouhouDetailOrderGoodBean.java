/*
 * Describes one goods line in the order_goods list of ShouhouDetailContent. Every field is private
 * and read only through a getter, and all values are kept as strings, numbers included.
 */
package com.cymevik.taomi.bean;

public class SHouhouDetailOrderGoodBean {
    private String order_id;
    private String goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String item_id;
    private String spec_key_name;
    /**
     * Price and quantity stay strings, so a caller must parse them before doing any arithmetic on
     * a line.
     */
    private String member_goods_price;
    private String goods_num;
    private String original_img;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getMember_goods_price() {
        return member_goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
