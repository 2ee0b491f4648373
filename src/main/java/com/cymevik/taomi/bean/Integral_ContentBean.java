/*
 * Groups a jifen String with two lists: coupon entries of Integral_CouponListBean and goods
 * entries of Integral_GoodsListBean. The getters hand back the lists themselves.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class Integral_ContentBean {
    private String jifen;
    private List<Integral_CouponListBean> coupon; // 优惠券
    private List<Integral_GoodsListBean> goods; // 商品

    public String getJifen() {
        return jifen;
    }

    public List<Integral_CouponListBean> getCoupon() {
        return coupon;
    }

    public List<Integral_GoodsListBean> getGoods() {
        return goods;
    }
}
