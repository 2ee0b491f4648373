/*
 * Read-only team-reward record. money and status_code arrive as strings, so callers parse them or
 * compare them as text; id is the only numeric field and defaults to 0 when absent.
 */
package com.cymevik.taomi.bean;

/**
 * One team reward from team_rewards_list: its review status (status, with status_code 200-204)
 * and its withdrawal status.
 */
public class CashDetailBean {
    private int id;
    private String date;
    private String money;
    private String status;
    private String status_code;
    private String withdraw_status;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }
}
