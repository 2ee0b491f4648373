/*
 * Wraps an int code and a list of Goods_Bean entries; the list is null until filled.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class GoodsList_Bean {

    private int code;


    private ArrayList<Goods_Bean> content;


    public int getCode() {
        return code;
    }

    public ArrayList<Goods_Bean> getContent() {
        return content;
    }

}
