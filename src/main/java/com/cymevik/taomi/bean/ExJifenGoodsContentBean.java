/*
 * Holds one goods record as a read-only data object: each private field is only read back through
 * its matching getter, and nothing in the class ever assigns a field. Any value it carries has to
 * be put there from outside the class, or it stays null. Numeric-looking values such as the counts
 * and prices are kept as String, so callers must parse them before doing arithmetic.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class ExJifenGoodsContentBean {
    private List<Spec_Lsit_Bean> spec_list;
    private List<Spec_jifen> spec_jifen;
    private String goods_name;
    private String goods_remark;
    private String goods_content;
    private List<String> original_img;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this bean too.
     */
    public List<Spec_Lsit_Bean> getSpec_list() {
        return spec_list;
    }

    public List<Spec_jifen> getSpec_jifen() {
        return spec_jifen;
    }

    private String goods_id;
    private String xiaoshou_num;
    private String jifen;

    private String store_count;
    private String shop_price;

    public List<String> getOriginal_img() {
        return original_img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getStore_count() {
        return store_count;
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

    public String getXiaoshou_num() {
        return xiaoshou_num;
    }

    public String getId() {
        return id;
    }

    private String id;

    public String getJifen() {
        return jifen;
    }
}
