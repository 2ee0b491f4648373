/*
 * One read-only record of money, remark, time, bank name, bank card, status and taxfee, all stored
 * as strings.
 */
package com.cymevik.taomi.bean;

public class ZfbGetCashListBean {

    private String money;
    private String remark;
    private String create_time;
    private String bank_name;
    private String bank_card;
    /**
     * status is a String here, unlike the int status of ZfbGetCashBean, so it is compared as text.
     */
    private String status;
    private String taxfee;

    public String getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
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

    public String getTaxfee() {
        return taxfee;
    }
}
