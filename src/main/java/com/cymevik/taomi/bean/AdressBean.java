/*
 * Holds a response code and a list of AdressListBean entries, exposed through getters only.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class AdressBean {
    private int code;
    private ArrayList<AdressListBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<AdressListBean> getContent() {
        return content;
    }
}
