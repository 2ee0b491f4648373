/*
 * Wraps a response code with a MyTeamContentBean, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class MyTeamBean {
    private int code;
    private MyTeamContentBean content;

    public int getCode() {
        return code;
    }

    public MyTeamContentBean getContent() {
        return content;
    }
}
