package com.cymevik.taomi.bean;

import java.util.List;

/**
 * Envelope; content is null if absent.
 */
public class HistoryBean {

    private int code;
    private List<HistoryListBean> content;

    public int getCode() {
        return code;
    }

    public List<HistoryListBean> getContent() {
        return content;
    }
}
