/*
 * Holds one member's profile: an int user_id and level, nickname, head_pic, join_time, user_money,
 * da_bao_jian, a nested MemberinfoBean and an int is_show_leader.
 */
package com.cymevik.taomi.bean;

public class MemberContentBean {
    private int user_id;
    private String nickname;
    private String head_pic;
    private int level;
    private String join_time;
    private String user_money;
    private String da_bao_jian;
    private MemberinfoBean member_info;
    /**
     * is_show_leader is an int rather than a boolean, so callers must test its value themselves;
     * unset, it reads 0.
     */
    private int is_show_leader;

    public int getIs_show_leader() {
        return is_show_leader;
    }

    public MemberinfoBean getMember_info() {
        return member_info;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getLevel() {
        return level;
    }

    public String getJoin_time() {
        return join_time;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getDa_bao_jian() {
        return da_bao_jian;
    }
}
