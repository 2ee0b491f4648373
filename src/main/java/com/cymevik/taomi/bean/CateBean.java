package com.cymevik.taomi.bean;

import java.util.ArrayList;

/**
 * Response wrapper for the category list.
 */
public class CateBean {
    private int code;
    private ArrayList<CateListBean> content;

    public int getCode() {
        return code;
    }


    public ArrayList<CateListBean> getContent() {
        return content;
    }
}
