/*
 * Wraps a response code with a MemberContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class MemberBean {
    private int code;
    private MemberContentBean content;

    public int getCode() {
        return code;
    }

    public MemberContentBean getContent() {
        return content;
    }
}
