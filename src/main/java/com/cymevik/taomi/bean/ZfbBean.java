/*
 * Integer status plus a list of ZfbListBean records, read through getters with no setters.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class ZfbBean {

    private int status;
    private List<ZfbListBean> data;

    public int getStatus() {
        return status;
    }

    public List<ZfbListBean> getData() {
        return data;
    }
}
