/*
 * Holds one advertisement-like record with a code, link fields and a time window. start_time and
 * end_time are stored as they arrive and scaled by 1000 when read, while current_time is returned
 * exactly as stored.
 */
package com.cymevik.taomi.bean;

public class FlashSaleBean {

    private int code;
    /**
     * getCurrent_time does no scaling, so comparing it with getStart_time or getEnd_time only
     * makes sense if it already holds milliseconds.
     */
    private long current_time;
    private String link_type;

    public String getLink_type() {
        return link_type;
    }

    public String getLink_content() {
        return link_content;
    }

    private String link_content;

    public int getCode() {
        return code;
    }

    public long getCurrent_time() {
        return current_time;
    }

    private int ad_id;
    private int pid;
    private String ad_name;
    private String ad_link;
    private String ad_code;
    private long start_time;
    private long end_time;
    private String bgcolor;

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

    // seconds to milliseconds
    public long getStart_time() {
        // For a stored start_time of 1700000000 this returns 1700000000000. The long
        // multiplication stays in range for any stored value below about 9.2e15.
        return start_time * 1000;
    }

    // seconds to milliseconds
    public long getEnd_time() {
        return end_time * 1000;
    }

    public String getBgcolor() {
        return bgcolor;
    }
}
