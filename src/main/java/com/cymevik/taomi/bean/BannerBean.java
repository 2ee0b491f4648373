/*
 * One banner entry, read through getters: ids, a name, an image path in ad_code, link fields and a
 * background colour. The trailing comments show sample values for each field.
 */
package com.cymevik.taomi.bean;

public class BannerBean {
    private int ad_id;//": 2,
    private int pid;//": 1,
    private String ad_name;//": "头条首页轮廓图",
    private String ad_link;
    private String ad_code;//": "/upload/image/1555738271648.png",
    /**
     * Sample value is link; link_content sits beside it and may be empty, as in the sample.
     */
    private String link_type;//": "link",
    private String link_content;//": "",
    private String bgcolor;//": ""

    public String getLink_content() {
        return link_content;
    }

    public String getLink_type() {
        return link_type;
    }

    public int getAd_id() {
        return ad_id;
    }

    public int getPid() {
        return pid;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getBgcolor() {
        return bgcolor;
    }
}
