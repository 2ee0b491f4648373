/*
 * Four read-only strings: ad_code, ad_name, ad_link and app_link. Nothing here chooses between the
 * two links or checks them.
 */
package com.cymevik.taomi.bean;

public class ZhiboBean {

    private String ad_code;
    private String ad_name;
    private String ad_link;
    private String app_link;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getApp_link() {
        return app_link;
    }
}
