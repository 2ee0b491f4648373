/*
 * Holds a user id and the recharge money, the money kept as a string, read through getters.
 */
package com.cymevik.taomi.bean;

public class Chongzhi_userinfo {
    private int user_id;
    private String recharge_money;

    public int getUser_id() {
        return user_id;
    }

    public String getRecharge_money() {
        return recharge_money;
    }
}
