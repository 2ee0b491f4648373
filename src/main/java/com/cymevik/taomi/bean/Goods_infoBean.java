/*
 * Holds four amounts, all as Strings. The class does not relate them, so order_amount is not
 * computed here from total_amount, coupon_price and shipping_price.
 */
package com.cymevik.taomi.bean;

public class Goods_infoBean {

    private String total_amount;
    private String coupon_price;
    private String shipping_price;
    private String order_amount;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }
}
