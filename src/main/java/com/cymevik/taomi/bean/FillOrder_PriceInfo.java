/*
 * Holds the price breakdown as doubles, read through getters. The class does not check that
 * order_amount agrees with the other amounts; it returns whatever was filled in. Because these are
 * binary floating point, values such as 0.1 are not exact, so sums may need rounding for display.
 */
package com.cymevik.taomi.bean;

public class FillOrder_PriceInfo {

    /**
     * coupon_num is a double here, whereas FillGoodsContent keeps its coupon count as an int.
     */
    private double coupon_num;
    private double goods_price;
    private double privilege_price;
    private double order_amount;
    private double shipping_price;
    private double coupon_price;

    public double getCoupon_num() {
        return coupon_num;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getPrivilege_price() {
        return privilege_price;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }
}
