/*
 * Describes one entry with an int id, sort and is_show, plus a string name and image that each
 * have a _wy counterpart.
 */
package com.cymevik.taomi.bean;

public class UserGoodsBean {
    private int id;
    private String name;
    private String image;
    /**
     * sort is an int, so entries can be ordered numerically without parsing. is_show is also an
     * int, and no values for it are fixed here.
     */
    private int sort;
    private String name_wy;
    private String image_wy;
    private int is_show;

    public String getImage_wy() {
        return image_wy;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_wy() {
        return name_wy;
    }

    public int getSort() {
        return sort;
    }

    public String getImage() {
        return image;
    }

    public int getIs_show() {
        return is_show;
    }
}
