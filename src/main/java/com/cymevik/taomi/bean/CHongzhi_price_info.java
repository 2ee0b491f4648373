package com.cymevik.taomi.bean;

import java.io.Serializable;

/**
 * Amounts here are ints, while CalOrderContent uses doubles for similar fields.
 */
public class CHongzhi_price_info implements Serializable{

  /*  "goods_price": 4500,//商品总价
            "shipping_price": 0,//配送费用
            "privilege_price": 0,//会员优惠价
            "coupon_price": 0,//全场通用优惠券抵扣
            "spec_coupon_price": 0,//商品优惠券抵扣
            "order_amount": 4500,//应付款金额
            "total_amount": 4500,//订单总额
            "pre_points": "0.000000"//预计送积分*/

    private int goods_price;//": "商品总价",
    private int privilege_price;//": "0",//会员优惠
    private int coupon_price;//": "0",//全场优惠劵
    /**
     * Per the sample in the block comment, order_amount equals goods_price when every discount is
     * 0 (4500 = 4500).
     */
    private int order_amount;//": "90",//实付款
    /**
     * Kept as a string because the server sends a decimal such as "0.000000".
     */
    private String pre_points;//": "1",//积分

    public int getPrivilege_price() {
        return privilege_price;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public int getOrder_amount() {
        return order_amount;
    }

    public String getPre_points() {
        return pre_points;
    }
}
