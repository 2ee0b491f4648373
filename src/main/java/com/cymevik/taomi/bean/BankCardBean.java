/*
 * Read-only card record with an id, bank and card names, card type, the card code, the holder's
 * real name and a separate display form of the code.
 */
package com.cymevik.taomi.bean;

public class BankCardBean {

    private int id;
    private String bank_type;
    private String card_name;
    private String card_type;
    private String card_code;
    private String realname;
    private String card_code_show;

    public String getCard_code_show() {
        return card_code_show;
    }

    public String getRealname() {
        return realname;
    }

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
}
