/*
 * Holds one coupon offer with id, type, name, condition, money amount, expiry, jifen and status,
 * all as Strings behind read-only getters.
 */
package com.cymevik.taomi.bean;

public class Integral_CouponListBean {
    private String id;
    private String type; // 类型
    private String coupon_name;
    /**
     * coupon_condition and coupon_money are Strings, so checking an order amount against them
     * needs parsing by the caller.
     */
    private String coupon_condition;
    private String coupon_money;
    private String coupon_expire; // 有效期
    private String jifen; // 兑换所需积分
    private String status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_condition() {
        return coupon_condition;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_expire() {
        return coupon_expire;
    }

    public String getJifen() {
        return jifen;
    }

    public String getStatus() {
        return status;
    }
}
