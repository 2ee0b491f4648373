/*
 * Holds one month's income figures as Strings, an is_current_month flag and the fenxiao_logs list
 * of Income_logBean entries.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class IncomeContentBean {
    private String month;
    private String today_income;
    private String month_income;
    private boolean is_current_month;
    private ArrayList<Income_logBean> fenxiao_logs;
    private String total_income;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this bean; it
     * is null if never filled.
     */
    public ArrayList<Income_logBean> getFenxiao_logs() {
        return fenxiao_logs;
    }

    public boolean isIs_current_month() {
        return is_current_month;
    }

    public String getMonth() {
        return month;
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
}
