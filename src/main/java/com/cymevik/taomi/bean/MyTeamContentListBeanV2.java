/*
 * Holds one team row of level, head_pic and nickname Strings, each returned unchanged by its
 * getter.
 */
package com.cymevik.taomi.bean;

public class MyTeamContentListBeanV2 {
    private String level;
    private String head_pic;
    private String nickname;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }
}
