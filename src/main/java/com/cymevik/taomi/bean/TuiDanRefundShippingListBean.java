/*
 * One shipping entry in the list of TuiDanRefundBean: a string code and name with an int
 * shipping_id.
 */
package com.cymevik.taomi.bean;

public class TuiDanRefundShippingListBean {
    private String shipping_code;
    private int shipping_id;
    private String shipping_name;

    public String getShipping_name() {
        return shipping_name;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public String getShipping_code() {
        return shipping_code;
    }
}
