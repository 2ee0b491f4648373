/*
 * Pairs an int code with the list of ShopCarDataBean rows; getData returns the field itself, so
 * changes to the list are seen by every holder.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ShopCarBean {
    private int code;
    private ArrayList<ShopCarDataBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<ShopCarDataBean> getData() {
        return data;
    }
}
