/*
 * Wraps a response code, an ArrayList of MessageBean entries, and int list_status and page values;
 * unset ints read 0 and the list reads null.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class MyMessageBean {
    private int code;
    private ArrayList<MessageBean> content;
    private int list_status;
    private int page;

    public int getCode() {
        return code;
    }

    public int getPage() {
        return page;
    }

    public int getList_status() {
        return list_status;
    }

    public ArrayList<MessageBean> getContent() {
        return content;
    }
}
