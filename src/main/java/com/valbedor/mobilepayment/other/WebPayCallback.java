/*
 * Payment callback for WebViewActivity. Success starts a payment-result query at once, without the
 * one-second wait that MainPayCallback adds. Cancel reports 9802. Failure codes 1 to 3 report 9891
 * with a message, and any other code reports nothing.
 */
package com.valbedor.mobilepayment.other;

import com.valbedor.mobilepayment.activity.WebViewActivity;
import com.valbedor.mobilepayment.utils.Utils;

public class WebPayCallback implements PayCallback {

    final WebViewActivity activity;

    public WebPayCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        new QueryPayResultTask(activity).execute(new Integer[0]);
    }

    @Override
    public void onCancel() {
        Utils.returnResultInfo(activity, "9802", "用户取消了支付", "");
    }

    @Override
    public void onFailure(int errCode) {
        String msg = "";

        switch (errCode) {
            case 1:
                msg = "微信支付失败,未安装微信或微信版本过低";
                break;
            case 2:
                msg = "微信支付失败,参数错误";
                break;
            case 3:
                msg = "微信支付失败";
                break;
            default:
                return;
        }

        Utils.returnResultInfo(activity, "9891", msg, "");
    }
}
