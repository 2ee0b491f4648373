/*
 * Content of a recharge order: goods lines, total goods count, a mobile number and price info.
 * Being Serializable, it relies on its goods and price types also being Serializable, which both
 * are.
 */
package com.cymevik.taomi.bean;

import java.io.Serializable;
import java.util.List;

public class ChongzhiContent implements Serializable{
    private List<ChongZhiGoodsListBean> goods_list;
    private int goods_total_num;
    private String mobile;
    private CHongzhi_price_info price_info;

    public List<ChongZhiGoodsListBean> getGoods_list() {
        return goods_list;
    }

    public int getGoods_total_num() {
        return goods_total_num;
    }

    public CHongzhi_price_info getPrice_info() {
        return price_info;
    }

    public String getMobile() {
        return mobile;
    }
}
