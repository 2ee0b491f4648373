/*
 * Holds the number of a created order, read through its getter.
 */
package com.cymevik.taomi.bean;

public class CreateOrderResultBean {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }
}
