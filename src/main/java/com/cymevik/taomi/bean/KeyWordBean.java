/*
 * Wraps a response code with an ArrayList of KeyWordListBean entries, each holding one key_words
 * String.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class KeyWordBean {
    private int code;
    private ArrayList<KeyWordListBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<KeyWordListBean> getContent() {
        return content;
    }
}
