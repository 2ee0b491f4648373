/*
 * Holds one img_url String and is the element type of PackageContentBean.images.
 */
package com.cymevik.taomi.bean;

public class Package_ImageBean {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
