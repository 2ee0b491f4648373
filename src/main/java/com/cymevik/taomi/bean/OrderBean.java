/*
 * Wraps an int code and a list of Order_contentBean entries; content stays null unless written.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class OrderBean {
    private int code;
    private ArrayList<Order_contentBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<Order_contentBean> getContent() {
        return content;
    }
}
