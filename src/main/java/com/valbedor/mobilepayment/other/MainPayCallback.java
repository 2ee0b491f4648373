/*
 * Turns payment outcomes into results for MainActivity. Success waits one second and then starts a
 * payment-result query. Cancel reports code 9802. Failure codes 1 to 3 report code 9891 with a
 * matching message.
 */
package com.valbedor.mobilepayment.other;

import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.utils.Utils;

public class MainPayCallback implements PayCallback {

    final MainActivity activity;

    public MainPayCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 延时1秒后查询支付结果
        try {
            // This blocks the calling thread for one second. If the sleep is interrupted, result
            // 9806 is reported, and the query below still starts afterwards.
            Thread.sleep(1000l);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Utils.returnResultInfo(activity, "9806", "状态未知，请到后台查询！", "");
        }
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
            // Any other error code is dropped, and no result is reported.
            default:
                return;
        }

        Utils.returnResultInfo(activity, "9891", msg, "");
    }


}
