/*
 * One listed goods item: id, two name fields, market and shop prices, remark, an original image
 * path and a sales count, all read-only.
 */
package com.cymevik.taomi.bean;

public class BannerGoodsListBean {
    private int goods_id;//": 60772,
    private String goods_name;//": "【德基】欧尚小王子蔓越莓味夹心软糖30g (2.5g*12) 夹心软糖",
    private String goods_name_wy;
    /**
     * Prices are strings, as in the sample 5.80, so callers must parse them before doing
     * arithmetic.
     */
    private String market_price;//": "5.80",
    private String shop_price;//": "5.00",
    private String goods_remark;//": "浓缩脐橙原汁，细细咀嚼，软软的口感，浓浓的橙香，正是独属于童年的那份味道。",
    //原图
    private String original_img;
    private int xiaoshou_num;//": 0

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public String getGoods_name() {
        return goods_name;
    }

   

    public int getGoods_id() {
        return goods_id;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getXiaoshou_num() {
        return xiaoshou_num;
    }
}
