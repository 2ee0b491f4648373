/*
 * Read-only holder for a code, an amount as text, a BankListBean list and two limit objects.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class NewGetCashBean {
    private Wx_limitBean wx_limit;
    /**
     * Same Wx_limitBean type as wx_limit, so both limits share one shape.
     */
    private Wx_limitBean bank_limit;
    private int code;
    private String ableMoney;
    private ArrayList<BankListBean> bankList;

    public Wx_limitBean getWx_limit() {
        return wx_limit;
    }

    public Wx_limitBean getBank_limit() {
        return bank_limit;
    }

    public int getCode() {
        return code;
    }

    public String getAbleMoney() {
        return ableMoney;
    }

    public ArrayList<BankListBean> getBankList() {
        return bankList;
    }
}
