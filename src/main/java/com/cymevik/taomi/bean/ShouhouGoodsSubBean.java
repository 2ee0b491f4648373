/*
 * Describes one goods line inside a ShouhouGoodsBean: the order id, name, goods_name_wy, image and
 * spec text, all strings read through getters with no defaults.
 */
package com.cymevik.taomi.bean;

public class ShouhouGoodsSubBean {
    private String order_id;
    private String goods_name;
    private String original_img;
    private String spec_key_name;
    private String goods_name_wy;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }
}
