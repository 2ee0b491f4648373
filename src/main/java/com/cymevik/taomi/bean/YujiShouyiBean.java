/*
 * One list entry with an integer id and status, amount, user and time strings, a status message
 * and a nested YujiShouyiOrderBean.
 */
package com.cymevik.taomi.bean;

public class YujiShouyiBean {

    private int id;
    private String user_id;
    private String from_id;
    private String amount;
    /**
     * status is an int while status_msg holds text, and nothing here maps one to the other.
     */
    private int status;
    private String status_msg;
    private String create_time;
    private YujiShouyiOrderBean order_info;

    public String getAmount() {
        return amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFrom_id() {
        return from_id;
    }

    public YujiShouyiOrderBean getOrder_info() {
        return order_info;
    }
}
