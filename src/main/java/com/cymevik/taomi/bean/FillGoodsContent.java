/*
 * Groups the content of an order-filling response: an address, the goods list, the coupon list
 * with its count, a total goods count, a price breakdown and a JiaGouBean, each read back through
 * a getter. coupon_num is a separate int and is not derived from coupon_list, so the two can
 * disagree.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class FillGoodsContent {

    private JiaGouBean jiagou;

    public JiaGouBean getJiagou() {
        return jiagou;
    }

    /**
     * Kept as a String, unlike the double amounts in FillOrder_PriceInfo, so combining the two
     * needs parsing.
     */
    private String f_price;
    private AdressListBean address_list;
    private ArrayList<FillOrder_GoodsListBean> goods_list;
    private int coupon_num;
    private ArrayList<FillOrder_CouponListBean> coupon_list;
    private int goods_total_num;
    private FillOrder_PriceInfo price_info;

    public String getF_price() {
        return f_price;
    }

    public AdressListBean getAddress_list() {
        return address_list;
    }

    public ArrayList<FillOrder_GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public ArrayList<FillOrder_CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    public int getGoods_total_num() {
        return goods_total_num;
    }

    public FillOrder_PriceInfo getPrice_info() {
        return price_info;
    }
}
