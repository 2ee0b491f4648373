/*
 * Holds the order_sn, order_id and order_amount of one order, all as Strings, so the id and amount
 * need parsing for numeric use.
 */
package com.cymevik.taomi.bean;

public class InsertTableContent {
    private String order_sn;
    private String order_id;
    private String order_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }
}
