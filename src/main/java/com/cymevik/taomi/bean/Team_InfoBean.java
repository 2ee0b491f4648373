package com.cymevik.taomi.bean;

/**
 * Pairs an int code with one Team_infoContent; the sample comment shows content keys that match
 * that class's three fields.
 */
public class Team_InfoBean {


    /**
     * code : 200
     * content : {"total_money":462.6,"total_member":9,"my_member":4}
     */

    private int code;
    private Team_infoContent content;

    public int getCode() {
        return code;
    }

    public Team_infoContent getContent() {
        return content;
    }
}
