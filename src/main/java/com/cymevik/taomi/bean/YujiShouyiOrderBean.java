/*
 * Four read-only strings: user id, nickname, order id and order sn. Each is null when never
 * filled.
 */
package com.cymevik.taomi.bean;

public class YujiShouyiOrderBean {

    private String user_id;
    private String nickname;
    private String order_id;
    private String order_sn;

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }
}
