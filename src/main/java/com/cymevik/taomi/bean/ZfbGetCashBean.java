/*
 * Integer status plus one ZfbDataBean, whose wd_list holds the ZfbGetCashListBean records.
 */
package com.cymevik.taomi.bean;

public class ZfbGetCashBean {
    private int status;
    private ZfbDataBean data;

    public int getStatus() {
        return status;
    }

    public ZfbDataBean getData() {
        return data;
    }
}
