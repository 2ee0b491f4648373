/*
 * A pay_type and pay_name pair; both fields have setters, so callers can build or change entries
 * in code as well as read them.
 */
package com.cymevik.taomi.bean;

public class PayListContentBean {
    private String pay_type;
    private String pay_name;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_name() {
        return pay_name;
    }

}
