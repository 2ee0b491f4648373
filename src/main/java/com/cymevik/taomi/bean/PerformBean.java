/*
 * Wraps an int code and one PerformContentBean; content stays null unless written.
 */
package com.cymevik.taomi.bean;

public class PerformBean {
    private int code;
    private PerformContentBean content;

    public int getCode() {
        return code;
    }

    public PerformContentBean getContent() {
        return content;
    }

}
