/*
 * Wraps a response code with a MyTeamContentBeanV2, which is null when unset.
 */
package com.cymevik.taomi.bean;

public class MyTeamBeanV2 {
    private int code;
    private MyTeamContentBeanV2 content;

    public int getCode() {
        return code;
    }

    public MyTeamContentBeanV2 getContent() {
        return content;
    }
}
