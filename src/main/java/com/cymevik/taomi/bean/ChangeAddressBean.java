package com.cymevik.taomi.bean;

/**
 * Response wrapper for changing an address.
 */
public class ChangeAddressBean {
    private int code;
    private ChangeAddressContent content;

    public int getCode() {
        return code;
    }

    public ChangeAddressContent getContent() {
        return content;
    }
}
