/*
 * Holds a response code and one AdressEditContentBean, read through getters only.
 */
package com.cymevik.taomi.bean;

public class AdressEditBean {
    private int code;
    private AdressEditContentBean content;

    public int getCode() {
        return code;
    }

    public AdressEditContentBean getContent() {
        return content;
    }
}
