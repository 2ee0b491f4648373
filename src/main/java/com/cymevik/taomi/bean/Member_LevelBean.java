/*
 * Wraps a response code with a Member_LevelContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class Member_LevelBean {
    private int code;
    private Member_LevelContentBean content;

    public int getCode() {
        return code;
    }

    public Member_LevelContentBean getContent() {
        return content;
    }
}
