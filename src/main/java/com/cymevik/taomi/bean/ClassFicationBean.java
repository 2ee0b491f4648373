/*
 * Holds a response code, a category list typed as UserGoodsBean and a recommend list of
 * RecommendBean, read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ClassFicationBean {
    private int code;
    private ArrayList<UserGoodsBean> cate;
    private ArrayList<RecommendBean> recommend;

    public int getCode() {
        return code;
    }

    public ArrayList<UserGoodsBean> getCate() {
        return cate;
    }

    public ArrayList<RecommendBean> getRecommend() {
        return recommend;
    }
}
