/*
 * Describes one entry of that list, with every field, including money and status, as a String. The
 * getters return the strings as stored, so any formatting or parsing, such as turning money into a
 * number, is left to callers.
 */
package com.cymevik.taomi.bean;

public class GetCashListBean {

    private String money;
    private String remark;
    private String create_time;
    private String bank_name;
    private String bank_card;
    private String status;

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getStatus() {
        return status;
    }

}
