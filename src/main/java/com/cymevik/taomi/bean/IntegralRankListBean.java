/*
 * Holds one ranking row of user_id, jifen, nickname and head_pic; user_id and jifen are Strings,
 * so numeric comparison needs parsing first.
 */
package com.cymevik.taomi.bean;

public class IntegralRankListBean {
    private String user_id;
    private String jifen;
    private String nickname;
    private String head_pic;

    public String getUser_id() {
        return user_id;
    }

    public String getJifen() {
        return jifen;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
