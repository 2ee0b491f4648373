/*
 * A plain holder of a result code and its description, both null until set; Utils keeps one of
 * these as the payment outcome.
 */
package com.valbedor.mobilepayment.global;

/**
 * 支付结果：应答码（"0000" 为支付成功）和描述
 */
public class ResultInfo {

    private String respCode;
    private String respDesc;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
