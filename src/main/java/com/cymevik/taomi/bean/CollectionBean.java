/*
 * Holds a response code and an ArrayList of CollectionContentBean entries, read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class CollectionBean {
    private int code;
    private ArrayList<CollectionContentBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<CollectionContentBean> getContent() {
        return content;
    }
}
