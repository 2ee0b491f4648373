/*
 * Holds one income log row: an int type, money, t_name, level_name, addtime, head_pic, nickname
 * and an int xia_uid, all read-only.
 */
package com.cymevik.taomi.bean;

public class Manager_Income_logBean {
    /**
     * type and xia_uid are primitive ints, so absent values read 0.
     */
    private int type;
    private String money;
    private String t_name;
    private String level_name;
    private String addtime;
    private String head_pic;
    private String nickname;
    private int xia_uid;

    public int getXia_uid() {
        return xia_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getT_name() {
        return t_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
