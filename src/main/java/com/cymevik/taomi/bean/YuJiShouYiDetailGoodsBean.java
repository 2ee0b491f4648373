/*
 * Read-only record of one order line: ids, names, quantity, several price strings, spec data,
 * flags and an image string. Every field is a String with a getter and no setter, so unfilled
 * fields read as null.
 */
package com.cymevik.taomi.bean;

public class YuJiShouYiDetailGoodsBean {

    private String rec_id;
    private String g_id;
    private String order_id;
    /**
     * goods_id is a String here but an int in XinPinBean and YoupinGoods_content. Matching across
     * those beans needs Integer.parseInt or String.valueOf.
     */
    private String goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String goods_sn;
    /**
     * goods_num and the price fields are strings. A line total such as "3" times "9.90" gives
     * 29.70 only after both values are parsed.
     */
    private String goods_num;
    private String final_price;
    private String cost_price;
    private String member_goods_price;
    private String give_integral;
    /**
     * spec_key and spec_key_name stay as raw strings, with no splitting or lookup done here.
     */
    private String spec_key;
    private String spec_key_name;
    private String bar_code;
    /**
     * The flag fields is_comment, is_send, is_import and is_join are strings, so tests compare
     * their text rather than a boolean.
     */
    private String is_comment;
    private String prom_type;
    private String prom_id;
    private String sku;
    private String original_img;
    private String is_send;
    private String delivery_id;
    private String is_import;
    private String goods_price;
    private String depot_id;
    private String item_id;
    private String is_join;

    public String getBar_code() {
        return bar_code;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getDelivery_id() {
        return delivery_id;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getDepot_id() {
        return depot_id;
    }

    public String getG_id() {
        return g_id;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public String getIs_import() {
        return is_import;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getIs_send() {
        return is_send;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getMember_goods_price() {
        return member_goods_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getProm_id() {
        return prom_id;
    }

    public String getProm_type() {
        return prom_type;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getSku() {
        return sku;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }
}
