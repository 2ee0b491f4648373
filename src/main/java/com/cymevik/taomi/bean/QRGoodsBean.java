/*
 * Goods record inside QRDataBean: an int goods_id, goods_name, goods_name_wy, two String prices,
 * goods_remark and original_img.
 */
package com.cymevik.taomi.bean;

public class QRGoodsBean {
    private int goods_id;
    private String goods_name;
    private String goods_name_wy;
    private String shop_price;
    private String market_price;
    /**
     * The only field here with a setter, so the remark can be replaced after the bean is filled.
     */
    private String goods_remark;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
