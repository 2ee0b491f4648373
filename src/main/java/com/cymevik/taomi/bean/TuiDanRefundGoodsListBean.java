/*
 * Describes one goods line of a refund payload, with every field a string, including the count and
 * the price.
 */
package com.cymevik.taomi.bean;

public class TuiDanRefundGoodsListBean {
    /**
     * goods_name : iyun18
     * goods_num : 1
     * final_price : 88.1000
     * spec_key : 130
     * spec_key_name : 尺码:87-搭配裙子、短裙
     * is_virtual : 0
     */

    private String goods_name;
    private String goods_num;
    /**
     * final_price keeps the scale it arrived with, as the sample 88.1000 shows, so it should be
     * formatted after parsing. goods_num must also be parsed before use.
     */
    private String final_price;
    private String spec_key;
    private String spec_key_name;
    private String goods_name_wy;

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getSpec_key() {
        return spec_key;
    }
}
