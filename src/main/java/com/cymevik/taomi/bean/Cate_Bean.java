/*
 * Holds a response code and one CateContentBean, read through getters only.
 */
package com.cymevik.taomi.bean;

public class Cate_Bean {
    private int code;
    private CateContentBean content;

    public int getCode() {
        return code;
    }

    public CateContentBean getContent() {
        return content;
    }
}
