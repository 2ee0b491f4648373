/*
 * Read-only record. Unlike the int address_id in AdressListBean, this id is a string and is passed
 * on as text.
 */
package com.cymevik.taomi.bean;

/**
 * The address a points exchange ships to; address_id comes as text.
 */
public class IntegralAddressInfo {
    private String address_id;
    private String consignee;
    private String full_address;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getFull_address() {
        return full_address;
    }
}
