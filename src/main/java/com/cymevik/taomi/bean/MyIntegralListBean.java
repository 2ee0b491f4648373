/*
 * Holds one record of a change String, a description and a create_time, all as text, so change
 * needs parsing before it can be summed.
 */
package com.cymevik.taomi.bean;

public class MyIntegralListBean {
    private String change;
    private String description;
    private String create_time;

    public String getChange() {
        return change;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }
}
