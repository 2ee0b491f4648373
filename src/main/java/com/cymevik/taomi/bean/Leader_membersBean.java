/*
 * Holds one team member row with head_pic, an int xia_uid, nickname, level_name, an int is_chain
 * and a total_money String.
 */
package com.cymevik.taomi.bean;

public class Leader_membersBean {
    private String head_pic;
    private int xia_uid;
    private String nickname;
    private String level_name;
    /**
     * is_chain is an int, not a boolean, so callers test its value themselves, and an unset value
     * reads 0.
     */
    private int is_chain;
    private String total_money;

    public String getTotal_money() {
        return total_money;
    }

    public int getIs_chain() {
        return is_chain;
    }

    public int getXia_uid() {
        return xia_uid;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel_name() {
        return level_name;
    }
}
