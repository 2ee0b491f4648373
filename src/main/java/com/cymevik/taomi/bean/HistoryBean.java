/*
 * Wraps an int code and a list of CashDetailBean entries; content is null until filled.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class HistoryBean {

    private int code;
    private List<CashDetailBean> content;

    public int getCode() {
        return code;
    }

    public List<CashDetailBean> getContent() {
        return content;
    }
}
