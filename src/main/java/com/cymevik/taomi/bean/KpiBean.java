/*
 * Wraps a response code with a KpiContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class KpiBean {
    private int code;
    private KpiContentBean content;

    public int getCode() {
        return code;
    }

    public KpiContentBean getContent() {
        return content;
    }
}
