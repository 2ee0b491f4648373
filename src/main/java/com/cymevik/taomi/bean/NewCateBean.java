/*
 * Wraps a response code with a NewCateContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class NewCateBean {
    private int code;
    private NewCateContentBean content;

    public int getCode() {
        return code;
    }

    public NewCateContentBean getContent() {
        return content;
    }
}
