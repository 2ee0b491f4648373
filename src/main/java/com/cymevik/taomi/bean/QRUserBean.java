/*
 * User record inside QRDataBean: an int user_id, nickname, head_pic, level text and an int is_vip.
 */
package com.cymevik.taomi.bean;

public class QRUserBean {
    private int user_id;
    private String nickname;
    private String head_pic;
    private String level;
    /**
     * An int, not a boolean; it is 0 when never set.
     */
    private int is_vip;

    public int getUser_id() {
        return user_id;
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

    public int getIs_vip() {
        return is_vip;
    }
}
