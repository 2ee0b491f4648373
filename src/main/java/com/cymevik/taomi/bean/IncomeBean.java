/*
 * Holds one income entry: an int income_type, a display name and a total amount kept as a String.
 */
package com.cymevik.taomi.bean;

public class IncomeBean {
    private int income_type;
    private String income_name;
    private String total_money;

    public int getIncome_type() {
        return income_type;
    }

    public String getIncome_name() {
        return income_name;
    }

    public String getTotal_money() {
        return total_money;
    }
}
