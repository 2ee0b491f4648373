/*
 * One entry of SignOrderList: a user_id and a nickname, both strings.
 */
package com.cymevik.taomi.bean;

public class SignOrderDataBean {
    private String user_id;
    private String nickname;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }
}
