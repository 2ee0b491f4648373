/*
 * Holds a total as a String beside a list of GetCashListBean entries; the total is not computed
 * from the list.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class GetCashContentBean {

    private String total_money;
    private ArrayList<GetCashListBean> wd_list;

    public ArrayList<GetCashListBean> getWd_list() {
        return wd_list;
    }

    public String getTotal_money() {
        return total_money;
    }
}
