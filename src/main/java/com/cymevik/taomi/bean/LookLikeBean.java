/*
 * Wraps a response code with an ArrayList of LookLikeContentBean goods entries, returned without
 * copying.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class LookLikeBean {
    private int code;
    private ArrayList<LookLikeContentBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<LookLikeContentBean> getContent() {
        return content;
    }
}
