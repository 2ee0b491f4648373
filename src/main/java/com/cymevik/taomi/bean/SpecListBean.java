/*
 * One spec option: an int id and its item text, both read only.
 */
package com.cymevik.taomi.bean;

public class SpecListBean {
   private int id;
   private String item;

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }
}
