/*
 * Read-only withdrawal record: money comes as text, and bank nests the payee card with its id,
 * real name and cash_unionpay number. bank is null when absent, so check getBank() before reading
 * its fields.
 */
package com.cymevik.taomi.bean;

/**
 * A team reward ready to withdraw: its amount and the bank card it goes to.
 */
public class RewardsWithdraw {
    private String money;
    private Bank bank;

    public String getMoney() {
        return money;
    }

    public Bank getBank() {
        return bank;
    }

    public static class Bank {
        private int id;
        private String realname;
        private String cash_unionpay;

        public int getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        /** The card number. */
        public String getCash_unionpay() {
            return cash_unionpay;
        }
    }
}
