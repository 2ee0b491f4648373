/*
 * Holds the shipping record for one order: order_id, invoice_no, shipping_code and shipping_name,
 * all strings. Each getter returns its field as stored, or null if the field was never set.
 */
package com.cymevik.taomi.bean;

public class TuiDanRefundShipping_infoBean {
    /**
     * shipping_code : SF
     * shipping_id : 2
     * shipping_type : 2
     * shipping_name : 顺丰快递
     */

    private String order_id;
    private String invoice_no;
    private String shipping_code;
    private String shipping_name;

    public String getOrder_id() {
        return order_id;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_name() {
        return shipping_name;
    }
}
