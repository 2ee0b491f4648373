/*
 * One goods item of a category list: id, two name fields, shop price, original image path and
 * remark, all read-only.
 */
package com.cymevik.taomi.bean;

public class CateGoodsListBean {
    private int goods_id;//": 69924,
    private String goods_name;//": "【增胃口】新疆特产西梅干200g 甜干梅干果 四去果",
    private String goods_name_wy;
    /**
     * A string, as in the sample 20.00, so it must be parsed before any arithmetic.
     */
    private String shop_price;//": "20.00",
    private String original_img;
  
    private String goods_remark;//": ""

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
