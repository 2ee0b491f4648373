/*
 * Amounts of a computed order: shipping, coupon, balance and points deductions, goods price,
 * totals and promotion amount, all as doubles, with pay_points as an int. pay_points is the only
 * field with a setter, so it is the only value a caller can change after loading.
 */
package com.cymevik.taomi.bean;

public class CalOrderContent {
    private double shipping_price;
    private double coupon_price;
    private double user_money;
    private double integral_money;
    private int pay_points;
    private double order_amount;
    private double goods_price;
    private double total_amount;
    /**
     * A count held as a double, unlike the int pay_points.
     */
    private double total_num;
    private double order_prom_amount;

    public double getShipping_price() {
        return shipping_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public double getUser_money() {
        return user_money;
    }

    public double getIntegral_money() {
        return integral_money;
    }

    public int getPay_points() {
        return pay_points;
    }

    public void setPay_points(int pay_points) {
        this.pay_points = pay_points;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getTotal_num() {
        return total_num;
    }

    public double getOrder_prom_amount() {
        return order_prom_amount;
    }
}
