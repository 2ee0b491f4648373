/*
 * Wraps one response: an int code, a message, a page status string and a list of FansUserBean
 * entries, all exposed only through getters.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class FansBean {

    private String page_status;
    private String msg;
    private int code;
    private ArrayList<FansUserBean> content;

    public String getPage_status() {
        return page_status;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null, not an empty list, if content was never filled.
     */
    public ArrayList<FansUserBean> getContent() {
        return content;
    }

}
