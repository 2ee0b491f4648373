/*
 * Integer code plus one Income_logContentBean, each 0 or null when never filled.
 */
package com.cymevik.taomi.bean;

public class ZiXingBean {

    private int code;
    private Income_logContentBean content;

    public int getCode() {
        return code;
    }

    public Income_logContentBean getContent() {
        return content;
    }
}
