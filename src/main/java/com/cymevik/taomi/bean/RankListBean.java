/*
 * One ranking row: an int rank, total_money as a String, user_id, nickname and head_pic.
 */
package com.cymevik.taomi.bean;

public class RankListBean {
    /**
     * Stored as given; nothing here reorders rows by this value.
     */
    private int rank;
    private String total_money;
    private int user_id;
    private String nickname;
    private String head_pic;

    public int getUser_id() {
        return user_id;
    }

    public String getTotal_money() {
        return total_money;
    }

    public int getRank() {
        return rank;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }


}
