/*
 * Pairs a category list, typed as UserGoodsBean, with a goods list of Cate_GoodsListBean; both are
 * read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class CateContentBean {
    private ArrayList<UserGoodsBean> cate_list;
    private ArrayList<Cate_GoodsListBean> goods_list;

    public ArrayList<UserGoodsBean> getCate_list() {
        return cate_list;
    }

    public ArrayList<Cate_GoodsListBean> getGoods_list() {
        return goods_list;
    }
}
