/*
 * Five String values with no setters: nickname, head_pic, level, total_perform and check_perform.
 */
package com.cymevik.taomi.bean;

public class PerformContentBean {
    private String nickname;
    private String head_pic;
    private String level;
    /**
     * Kept as Strings like level, so numeric use needs parsing.
     */
    private String total_perform;
    private String check_perform;

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getLevel() {
        return level;
    }

    public String getTotal_perform() {
        return total_perform;
    }

    public String getCheck_perform() {
        return check_perform;
    }
}
