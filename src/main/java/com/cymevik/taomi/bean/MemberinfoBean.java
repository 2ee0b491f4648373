/*
 * Holds income figures as Strings (predict, today, month, total and total_money) plus an int
 * leader_count and group_count.
 */
package com.cymevik.taomi.bean;

public class MemberinfoBean {
    private String predict_income;
    private String today_income;
    private String month_income;
    private String total_income;
    /**
     * The counts are primitive ints, so a missing count reads 0. The income Strings need parsing
     * before summing: "1.50" plus "2" must give 3.5, not "1.502".
     */
    private int leader_count;
    private int group_count;
    private String total_money;

    public String getPredict_income() {
        return predict_income;
    }

    public String getToday_income() {
        return today_income;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getTotal_income() {
        return total_income;
    }

    public int getLeader_count() {
        return leader_count;
    }

    public int getGroup_count() {
        return group_count;
    }

    public String getTotal_money() {
        return total_money;
    }
}
