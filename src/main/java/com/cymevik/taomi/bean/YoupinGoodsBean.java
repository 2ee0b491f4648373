/*
 * Wraps an integer result code and a list of YoupinGoods_content items. Either one is 0 or null
 * when it was never filled.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class YoupinGoodsBean {

    private int code;
    private ArrayList<YoupinGoods_content> content;

    public int getCode() {
        return code;
    }

    public ArrayList<YoupinGoods_content> getContent() {
        return content;
    }
}
