/*
 * Category record with fixed server fields. select is transient, so Gson skips it and it starts
 * false on every parsed copy.
 */
package com.cymevik.taomi.bean;

/**
 * One category of the category tab; select marks the one shown, on this side only.
 */
public class CategoryListBean {
    private int id;
    private String name;
    private String name_wy;
    private transient boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_wy() {
        return name_wy;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
