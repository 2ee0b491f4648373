/*
 * Describes one coupon entry, read only through getters. The times are ints, which bounds them to
 * the int range, while money and condition are Strings that need parsing before any comparison
 * with an order amount.
 */
package com.cymevik.taomi.bean;

public class FillOrder_CouponListBean {

    private int coupon_id;
    private String name;
    private String money;
    private String condition;
    /**
     * use_start_time, use_end_time and add_time read 0 when not filled.
     */
    private int use_start_time;
    private int use_end_time;
    private int add_time;
    private int status;
    private String use_type_title;
    private int able;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }

    public int getUse_start_time() {
        return use_start_time;
    }

    public int getUse_end_time() {
        return use_end_time;
    }

    public int getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }

    public String getUse_type_title() {
        return use_type_title;
    }

    public int getAble() {
        return able;
    }

    public int getCoupon_id() {
        return coupon_id;
    }
}
