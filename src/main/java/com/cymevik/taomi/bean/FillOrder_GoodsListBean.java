/*
 * Describes one goods line of an order-filling list; goods_id and goods_num are ints, while the
 * price and image are Strings. The getters just return fields and no line total is worked out
 * here, so a caller multiplying goods_num by member_goods_price must parse the price first.
 */
package com.cymevik.taomi.bean;

public class FillOrder_GoodsListBean {

    private int goods_id;
    private String goods_name;
    private String member_goods_price;
    private int goods_num;
    private String original_img;
    private String spec_key_name;

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMember_goods_price() {
        return member_goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
