/*
 * Holds three strings, item_id, jifen and key, declared on one line and each read through its own
 * getter.
 */
package com.cymevik.taomi.bean;

public class Spec_jifen {
    private String item_id,jifen,key;

    public String getItem_id() {
        return item_id;
    }

    public String getJifen() {
        return jifen;
    }

    public String getKey() {
        return key;
    }
}
