/*
 * Read-only record pairing one picture with an ArrayList of Hot_GoodsListBean; the getter returns
 * the held list itself.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

/**
 * One hot-goods row of the home page: its picture and its goods.
 */
public class Hot_GoodsBean {
    private String pic;
    private ArrayList<Hot_GoodsListBean> goods;

    public String getPic() {
        return pic;
    }

    public ArrayList<Hot_GoodsListBean> getGoods() {
        return goods;
    }
}
