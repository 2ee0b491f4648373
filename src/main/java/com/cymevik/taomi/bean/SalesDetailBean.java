/*
 * Pairs an int code with a list of Sales_logsBean entries; getSales_logs returns the field itself,
 * not a copy, so changes to the list are seen by every holder.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class SalesDetailBean {
    private int code;
    private ArrayList<Sales_logsBean> sales_logs;

    public int getCode() {
        return code;
    }

    public ArrayList<Sales_logsBean> getSales_logs() {
        return sales_logs;
    }
}
