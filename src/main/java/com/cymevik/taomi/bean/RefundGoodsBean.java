/*
 * One goods entry in RefundDataBean.data: an int goods_id, goods_name, goods_name_wy,
 * spec_key_name and original_img, with no price or quantity fields.
 */
package com.cymevik.taomi.bean;

public class RefundGoodsBean {
    private int goods_id;
    private String original_img;
    private String goods_name;
    private String goods_name_wy;
    /**
     * Same field name as in OrderListGoodsBean, and also a String.
     */
    private String spec_key_name;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
