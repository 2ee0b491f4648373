/*
 * Groups goods entries under a date string. list_num is a separate int and is not computed from
 * goods_list, so the two may differ.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class FootContentBean {

    private String date;
    private int list_num;
    private ArrayList<FootListBean> goods_list;

    public String getDate() {
        return date;
    }

    public int getList_num() {
        return list_num;
    }

    public ArrayList<FootListBean> getGoods_list() {
        return goods_list;
    }

}
