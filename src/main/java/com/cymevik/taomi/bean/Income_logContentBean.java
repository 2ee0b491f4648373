/*
 * Groups an income_log list of Income_logBean entries under a title, an int income_type and a
 * total_money String.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class Income_logContentBean {
    private String total_money;
    private String title;
    private int income_type;
    private ArrayList<Income_logBean> income_log;

    public String getTotal_money() {
        return total_money;
    }

    public String getTitle() {
        return title;
    }

    public int getIncome_type() {
        return income_type;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Income_logBean> getIncome_log() {
        return income_log;
    }
}
