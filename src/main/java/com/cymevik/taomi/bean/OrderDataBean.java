/*
 * Four order values, three ints (pay_now, repay_time, now_time) that default to 0 and a pay_type
 * String; used by both Order_contentBean and OrderDetailContent.
 */
package com.cymevik.taomi.bean;

public class OrderDataBean {
    private int pay_now;
    private int repay_time;
    private int now_time;
    private String pay_type;

    public int getPay_now() {
        return pay_now;
    }

    public int getRepay_time() {
        return repay_time;
    }

    public int getNow_time() {
        return now_time;
    }

    public String getPay_type() {
        return pay_type;
    }
}
