/*
 * Read-only message record with time, title and content as text, and an int status compared with 1
 * to tell read from unread.
 */
package com.cymevik.taomi.bean;

/**
 * One pushed message; status 1 means read.
 */
public class MessageBean {
    private String time;
    private String title;
    private String content;
    private int status;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
