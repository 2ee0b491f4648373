/*
 * Groups a shipment's exp_name, invoice number, phone and delivery status with its
 * ShippingListBean entries, each a time and context pair.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ShippingContentBean {
    private String exp_name;
    private String invoice_no;
    private String delivery_status;
    private String exp_phone;
    /**
     * The entries keep the order they were added in, since ArrayList preserves insertion order;
     * nothing here sorts them by time.
     */
    private ArrayList<ShippingListBean> list;

    public ArrayList<ShippingListBean> getList() {
        return list;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getExp_name() {
        return exp_name;
    }

    public String getExp_phone() {
        return exp_phone;
    }

    public String getDelivery_status() {
        return delivery_status;
    }
}
