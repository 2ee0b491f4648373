/*
 * Holds a response code and the changed address as an AdressEditContentBean, read through getters.
 */
package com.cymevik.taomi.bean;

public class ChangeAddressBean {
    private int code;
    private AdressEditContentBean content;

    public int getCode() {
        return code;
    }

    public AdressEditContentBean getContent() {
        return content;
    }
}
