/*
 * Wraps a single image URL string, returned as stored and null when not filled.
 */
package com.cymevik.taomi.bean;

public class GoodsImage_listBean {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
