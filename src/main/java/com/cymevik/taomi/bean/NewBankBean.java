/*
 * Wraps a response code with an ArrayList of BankCardBean entries, returned as the stored list.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class NewBankBean {
    private int code;
    private ArrayList<BankCardBean> content;

    public int getCode() {
        return code;
    }

    public ArrayList<BankCardBean> getContent() {
        return content;
    }
}
