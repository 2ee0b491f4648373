/*
 * Holds one KPI row: a level String, an int user_id, head_pic, nickname and a kpi String.
 */
package com.cymevik.taomi.bean;

public class KpiListBean {
    private String level;
    private int user_id;
    private String head_pic;
    private String nickname;
    /**
     * kpi is a String; parse it before comparing rows numerically.
     */
    private String kpi;

    public String getLevel() {
        return level;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getKpi() {
        return kpi;
    }
}
