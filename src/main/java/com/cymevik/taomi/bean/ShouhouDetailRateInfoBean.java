/*
 * Holds the freight, rate, pay_code and act_refund values of a detail payload, all as strings.
 */
package com.cymevik.taomi.bean;

public class ShouhouDetailRateInfoBean {
    /**
     * freight : 0
     * rate : 0
     * pay_code : Alipay
     * act_refund : 0
     */

    private String freight;
    /**
     * Even the numeric values stay strings, so freight, rate and act_refund must be parsed before
     * any sum.
     */
    private String pay_code;
    private String act_refund;
    private String rate;

    public String getFreight() {
        return freight;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getAct_refund() {
        return act_refund;
    }

    public String getRate() {
        return rate;
    }
}
