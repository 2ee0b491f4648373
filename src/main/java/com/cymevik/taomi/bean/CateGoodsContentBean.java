/*
 * Holds a category banner string and that category's goods list, both read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class CateGoodsContentBean {
    private String cateBanner;
    private List<CateGoodsListBean> goodsList;

    public List<CateGoodsListBean> getGoodsList() {
        return goodsList;
    }

    public String getCateBanner() {
        return cateBanner;
    }
}
