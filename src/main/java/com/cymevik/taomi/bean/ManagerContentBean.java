/*
 * Pairs a total_money String with an income_log list of Manager_Income_logBean entries, returned
 * as the stored list.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ManagerContentBean {
    private String total_money;
    private ArrayList<Manager_Income_logBean> income_log;

    public String getTotal_money() {
        return total_money;
    }

    public ArrayList<Manager_Income_logBean> getIncome_log() {
        return income_log;
    }
}
