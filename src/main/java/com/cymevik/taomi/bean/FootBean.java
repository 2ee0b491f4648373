/*
 * Wraps an int code and a list of FootContentBean groups; the list is null until filled.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class FootBean {

    private int code;
    private ArrayList<FootContentBean> content;


    public int getCode() {
        return code;
    }

    public ArrayList<FootContentBean> getContent() {
        return content;
    }


}
