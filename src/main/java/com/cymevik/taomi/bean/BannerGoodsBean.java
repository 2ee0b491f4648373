/*
 * Holds a response code and an ArrayList of BannerGoodsListBean goods, read through getters only.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class BannerGoodsBean {
    private int code;
    private ArrayList<BannerGoodsListBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<BannerGoodsListBean> getContent() {
        return content;
    }
}
