/*
 * Wraps an int code and one PersonContentBean.
 */
package com.cymevik.taomi.bean;

public class PersonBean {
    private int code;
    private PersonContentBean content;

    public int getCode() {
        return code;
    }

    public PersonContentBean getContent() {
        return content;
    }
}
