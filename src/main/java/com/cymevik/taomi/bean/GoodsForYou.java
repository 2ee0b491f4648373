/*
 * Describes one advertisement entry with an int ad_id and pid, plus string fields for the name,
 * links, code, colour, link type and link content. It holds both ad_link and app_link and picks
 * neither, so callers choose which one to use. Nothing in the class assigns a field.
 */
package com.cymevik.taomi.bean;

public class GoodsForYou {

    private int ad_id;
    private int pid;
    private String ad_name;
    private String ad_link;
    private String app_link;
    private String ad_code;
    private String bgcolor;
    private String link_type;
    private String link_content;

    public int getAd_id() {
        return ad_id;
    }

    public int getPid() {
        return pid;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getApp_link() {
        return app_link;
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

    public String getLink_type() {
        return link_type;
    }

    public String getLink_content() {
        return link_content;
    }
}
