/*
 * Describes one user entry with nickname, head_pic, kpi, level and an int origin_user. Unlike most
 * beans here it has a setter for every field, so it can be built field by field in code.
 */
package com.cymevik.taomi.bean;

/**
 * Describe:查看等级升级用户列表辅
 */

public class UpdateListBean {
    private String nickname;
    private String head_pic;
    private String kpi;
    private String level;
    /**
     * kpi and level are strings, so ranking entries by kpi requires parsing first.
     */
    private int origin_user;

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrigin_user(int origin_user) {
        this.origin_user = origin_user;
    }

    public void setKpi(String kpi) {
        this.kpi = kpi;
    }

    public int getOrigin_user() {
        return origin_user;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getLevel() {
        return level;
    }

    public String getKpi() {
        return kpi;
    }
}
