/*
 * Describes one cart row with its goods identity, prices and spec text. Unlike most beans here it
 * has setters, but only for goods_num and selected, so those two fields are the only ones a caller
 * can change after the object is filled.
 */
package com.cymevik.taomi.bean;

public class ShopCarDataBean {
    private int id;
    private int goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String goods_sn;
    private String market_price;
    private String goods_price;
    private String member_goods_price;
    /**
     * The quantity is an int while the three prices are strings, so a row total such as 2 times
     * "19.90" needs the price parsed first.
     */
    private int goods_num;
    private String spec_key_name;
    private int selected;
    private int prom_id;
    private String goods_remark;
    private String original_img;

    /**
     * Stores the value as given with no range check, so a zero or negative count is accepted.
     */
    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * Any int is stored; nothing here limits selected to particular values.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMember_goods_price() {
        return member_goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int getSelected() {
        return selected;
    }

    public int getProm_id() {
        return prom_id;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
