/*
 * Read-only saved-address record. is_default stays an int, so callers compare it with 1 instead of
 * reading a boolean, and a missing value reads as 0.
 */
package com.cymevik.taomi.bean;

/**
 * One saved delivery address; is_default is 1 for the default address.
 */
public class AdressListBean {
    private int address_id;
    private String name;
    private String mobile;
    private String address;
    private int is_default;

    public int getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }
}
