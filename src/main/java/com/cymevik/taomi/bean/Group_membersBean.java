/*
 * Describes one member entry, with total_money, head_pic, nickname and level_name as Strings and
 * is_chain and xia_uid as ints. The int fields read 0 when not filled, so a 0 cannot be told apart
 * from a missing value.
 */
package com.cymevik.taomi.bean;

public class Group_membersBean {

    private String total_money;
    private int is_chain;
    private int xia_uid;
    private String head_pic;
    private String nickname;
    private String level_name;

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
