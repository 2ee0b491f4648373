/*
 * Holds a response code and a list of ChongzhiDataListBean records, read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class ChongzhiDataBean {
    private int code;
    private List<ChongzhiDataListBean> data;

    public int getCode() {
        return code;
    }

    public List<ChongzhiDataListBean> getData() {
        return data;
    }
}
