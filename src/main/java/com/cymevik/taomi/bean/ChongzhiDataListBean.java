/*
 * One recharge record as strings: conduct, type, order number, amount and a date. Its sample shows
 * a month and day with no year, so the date carries no year.
 */
package com.cymevik.taomi.bean;

public class ChongzhiDataListBean {
    private String conduct;//: "",
    private String order_sn;//: "AC20051614295056263",
    private String order_amount;//: "50.00",
    private String date;//: "05月16日",
    private String type;//: ""
    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getConduct() {
        return conduct;
    }
}
