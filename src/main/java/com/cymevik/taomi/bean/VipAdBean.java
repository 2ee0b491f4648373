/*
 * Describes one ad record: int ids and flags, a string name, link and code, a start and end time,
 * contact strings, a click count and a bgcolor string.
 */
package com.cymevik.taomi.bean;

public class VipAdBean {
    private int ad_id;
    private int pid;
    private int media_type;
    private String ad_name;
    private String ad_link;
    private String ad_code;
    /**
     * start_time and end_time are plain ints with no unit fixed here. A caller comparing them with
     * a clock value must first convert that value to the same unit.
     */
    private int start_time;
    private int end_time;
    private String link_man;
    private String link_email;
    private String link_phone;
    /**
     * click_count is an int, so it can be compared and summed directly without parsing.
     */
    private int click_count;
    /**
     * enabled, orderby and target are ints with no constants here, so their meaning lives in the
     * code that reads them.
     */
    private int enabled;
    private int orderby;
    private int target;
    private String bgcolor;

    public int getAd_id() {
        return ad_id;
    }

    public int getPid() {
        return pid;
    }

    public int getMedia_type() {
        return media_type;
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

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getLink_email() {
        return link_email;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getOrderby() {
        return orderby;
    }

    public int getTarget() {
        return target;
    }

    public String getBgcolor() {
        return bgcolor;
    }
}
