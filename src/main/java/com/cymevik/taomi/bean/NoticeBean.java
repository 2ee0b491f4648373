/*
 * Read-only pair of a title String and an int code; code is 0 when never set.
 */
package com.cymevik.taomi.bean;

public class NoticeBean {
    private String title;
    private int code;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
