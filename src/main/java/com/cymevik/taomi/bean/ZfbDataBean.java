/*
 * Holds only the wd_list of ZfbGetCashListBean records, which is null when unfilled.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class ZfbDataBean {
    private List<ZfbGetCashListBean> wd_list;

    public List<ZfbGetCashListBean> getWd_list() {
        return wd_list;
    }
}
