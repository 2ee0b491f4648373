/*
 * Wraps a response code with a ManagerContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class ManagerBean {
    private int code;
    private ManagerContentBean content;

    public int getCode() {
        return code;
    }

    public ManagerContentBean getContent() {
        return content;
    }
}
