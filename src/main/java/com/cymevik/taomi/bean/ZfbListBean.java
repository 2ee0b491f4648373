/*
 * Read-only record whose id is a String but whose user_id is an int. Comparing user_id with the
 * string user_id fields in other beans needs conversion.
 */
package com.cymevik.taomi.bean;

public class ZfbListBean {

    private String id;
    private int user_id;
    private String identity;
    private String name;

    public String getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }
}
