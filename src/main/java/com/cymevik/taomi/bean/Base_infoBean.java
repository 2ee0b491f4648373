/*
 * Read-only summary of an order: its number and time, the delivery address and consignee, the
 * payment name and the shipping type, all as strings.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class Base_infoBean {
    private String address;
    private String consignee;
    private String pay_name;
    private String shipping_type;
    private String order_sn;
    /**
     * Time is kept as a string, so any formatting is left to the caller.
     */
    private String order_time;

    public String getOrder_sn() {
        ArrayList<String> stringList=new ArrayList<>();
        stringList.toArray();
        return order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getShipping_type() {
        return shipping_type;
    }
}
