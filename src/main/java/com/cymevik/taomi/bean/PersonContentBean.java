/*
 * A user record: reg_time, nickname, head_pic, mobile, wx_code, t_leader, level and user_money as
 * Strings, plus an int user_id, an int new_msg_count and four int order counters.
 */
package com.cymevik.taomi.bean;

public class PersonContentBean {
    private String reg_time;
    /**
     * An int count that is 0 by default.
     */
    private int new_msg_count;
    private String nickname;
    private String head_pic;
    private int user_id;
    private String t_leader;
    private String mobile;
    private String wx_code;
    /**
     * A String, so any arithmetic needs parsing; it is null when never set.
     */
    private String user_money;
    private String level;
    /**
     * These four order_* counters are ints that default to 0 when never set.
     */
    private int order_pre_pay;
    private int order_shipping;
    private int order_pre_received;
    private int order_received;

    public String getReg_time() {
        return reg_time;
    }

    public int getNew_msg_count() {
        return new_msg_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getT_leader() {
        return t_leader;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWx_code() {
        return wx_code;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getLevel() {
        return level;
    }

    public int getOrder_pre_pay() {
        return order_pre_pay;
    }

    public int getOrder_shipping() {
        return order_shipping;
    }

    public int getOrder_pre_received() {
        return order_pre_received;
    }

    public int getOrder_received() {
        return order_received;
    }
}
