/*
 * Holds one user's nickname, head_pic, level and total_kpi, all strings. level and total_kpi need
 * parsing before numeric use.
 */
package com.cymevik.taomi.bean;

public class User_leader {
    private String nickname;
    private String head_pic;
    private String level;
    private String total_kpi;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getTotal_kpi() {
        return total_kpi;
    }
}
