/*
 * Wraps a response code with a data list of JiaGouGoodsListBean entries, returned as-is without
 * copying.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class JiaGouGoodsBean {
    private int code;
    private List<JiaGouGoodsListBean> data;

    public int getCode() {
        return code;
    }

    public List<JiaGouGoodsListBean> getData() {
        return data;
    }
}
