/*
 * Holds total_fee, goods_fee and goods_num, all as strings, so totals must be parsed before any
 * arithmetic.
 */
package com.cymevik.taomi.bean;

public class UpdateCarDataBean {
    private String total_fee;
    private String goods_fee;
    private String goods_num;

    public String getTotal_fee() {
        return total_fee;
    }

    public String getGoods_fee() {
        return goods_fee;
    }

    public String getGoods_num() {
        return goods_num;
    }
}
