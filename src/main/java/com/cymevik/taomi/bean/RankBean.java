/*
 * Wraps a time String, an int code and a list of RankListBean rows.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class RankBean {
    private String time;
    private int code;
    /**
     * The getter returns this list itself; it is null if never set.
     */
    private ArrayList<RankListBean> content;

    public String getTime() {
        return time;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<RankListBean> getContent() {
        return content;
    }
}
