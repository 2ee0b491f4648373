/*
 * Read-only card entry with the same fields as BankCardBean except that it has no separate display
 * form of the card code.
 */
package com.cymevik.taomi.bean;

public class BankListBean {
    private int id;
    private String bank_type;
    private String card_name;
    private String card_type;
    private String card_code;
    private String realname;

    public int getId() {
        return id;
    }

    public String getBank_type() {
        return bank_type;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCard_code() {
        return card_code;
    }

    public String getRealname() {
        return realname;
    }
}
