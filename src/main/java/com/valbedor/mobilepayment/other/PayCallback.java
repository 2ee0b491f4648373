/*
 * Lets a payment control report success, cancellation or failure with an error code; MainActivity
 * hands MainPayCallback to the WeChat pay call as one of these.
 */
package com.valbedor.mobilepayment.other;

/**
 * 支付控件的结果回调
 */
public interface PayCallback {

    void onSuccess();

    void onCancel();

    /**
     * @param errCode 1 未安装微信或版本过低，2 参数错误，3 支付失败
     */
    void onFailure(int errCode);
}
