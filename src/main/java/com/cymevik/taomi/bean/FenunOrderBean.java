/*
 * Holds the order fields of a FenunBean record. Every field, including user_id, is a String, so
 * numeric ids need parsing before any numeric comparison.
 */
package com.cymevik.taomi.bean;

public class FenunOrderBean {

    private String order_id;
    private String order_sn;
    private String nickname;

    public String getOrder_id() {
        return order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    private String user_id;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getNickname() {
        return nickname;
    }
}
