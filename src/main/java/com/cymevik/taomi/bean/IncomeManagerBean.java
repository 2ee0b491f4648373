/*
 * Wraps a response code with an IncomeContentBean; content stays null when nothing fills it.
 */
package com.cymevik.taomi.bean;

public class IncomeManagerBean {
    private int code;
    private IncomeContentBean content;

    public int getCode() {
        return code;
    }

    public IncomeContentBean getContent() {
        return content;
    }
}
