/*
 * Wraps an int code and a List of PayListContentBean entries, declared as List rather than
 * ArrayList.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class PayListBean {
    private int code;
    private List<PayListContentBean> content;

    public int getCode() {
        return code;
    }

    public List<PayListContentBean> getContent() {
        return content;
    }
}
