/*
 * Read-only pair of image strings, one per language, with no setters; which one to show is left to
 * the caller.
 */
package com.cymevik.taomi.bean;

/**
 * The VIP package page's header image, in Chinese and in the second language.
 */
public class UserGoodsCategoryDetail {
    private String list_image;
    private String list_image_wy;

    public String getList_image() {
        return list_image;
    }

    public String getList_image_wy() {
        return list_image_wy;
    }
}
