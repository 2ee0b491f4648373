/*
 * Places the order with the server and routes the outcome to the next payment step. The
 * constructor builds and encodes one of two request layouts, chosen by signFlag, from
 * CPGlobalInfo. onPreExecute shows a progress dialog. doInBackground posts the request through the
 * shared TaskExecutor, polls AsyGlobalInfo.netResult, and parses the reply in mode 2 into the
 * static channelInfo and a RespInfo. handleResult runs on the UI thread and dismisses the dialog.
 * On success it either sends a Message to the caller's handler, with what chosen by payMode, or
 * opens WebViewActivity and finishes. Other outcomes go to Utils.returnResultInfo. InitTask starts
 * this task with signFlag 1.
 */
package com.valbedor.mobilepayment.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.valbedor.mobilepayment.activity.WebViewActivity;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.other.ResponseModels.ChannelInfo;
import com.valbedor.mobilepayment.other.ResponseModels.RespInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;

/**
 * 下单MPOrder接口，联机获取订单号
 */
public class PlaceOrderTask extends AsyncTask {

    Activity activity = null;
    ProgressDialog progressDialog;
    Handler handler = null;
    /**
     * Set by the background parse and read by handleResult on the UI thread. Because it is static,
     * the latest order reply is shared by all instances.
     */
    public static ChannelInfo channelInfo; //tn
    /**
     * Chooses the request layout. After a 0000 reply it also decides whether payMode and tranType
     * come from the reply (1) or from CPGlobalInfo (any other value).
     */
    private int signFlag;
    String reqContent = "";

    /**
     * @param activity 当前类所在Activity
     * @param handler  异步回调对象
     * @param signFlag 签名标志，为0时请求中上送支付方式
     */
    public PlaceOrderTask(Activity activity, Handler handler, int signFlag) {
        this.activity = activity;
        this.handler = handler;
        this.signFlag = signFlag;
        // Created in the constructor because it needs the activity. It is shown in onPreExecute
        // and dismissed in handleResult.
        progressDialog = new ProgressDialog(activity);
        // Only signFlag 0 sends CPGlobalInfo.payMode. Both layouts carry orderInfo, signFlag and
        // deviceId, and both read CPGlobalInfo at construction time.
        if (signFlag == 0) {
            reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay application=\"MPOrder.Req\"" + " version=\"20161209\" pluginVersion=\""
                    + CPGlobalInfo.configVersion + "\" terminalModel=\""
                    + CPGlobalInfo.terminalModel + "\" terminalOs=\""
                    + CPGlobalInfo.terminalOs + "\" pluginSerialNo=\""
                    + CPGlobalInfo.pluginSerialNo + "\" terminalPhysicalNo=\""
                    + CPGlobalInfo.terminalPhysicalNo + "\">"
                    + "<osVersion>20161209</osVersion>" + "<orderInfo>"
                    + CPGlobalInfo.orderInfo + "</orderInfo>"
                    + "<payMode>" + CPGlobalInfo.payMode + "</payMode>"
                    + "<signFlag>" + signFlag + "</signFlag>"
                    + "<deviceId>" + CPGlobalInfo.deviceId + "</deviceId>"
                    + "</CpPay>";
        } else {
            reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay application=\"MPOrder.Req\"" + " version=\"20161209\" pluginVersion=\""
                    + CPGlobalInfo.configVersion + "\" terminalModel=\""
                    + CPGlobalInfo.terminalModel + "\" terminalOs=\""
                    + CPGlobalInfo.terminalOs + "\" pluginSerialNo=\""
                    + CPGlobalInfo.pluginSerialNo + "\" terminalPhysicalNo=\""
                    + CPGlobalInfo.terminalPhysicalNo + "\">"
                    + "<osVersion>20161209</osVersion>" + "<orderInfo>"
                    + CPGlobalInfo.orderInfo
                    + "</orderInfo>"
                    + "<signFlag>" + signFlag + "</signFlag>" + "<deviceId>"
                    + CPGlobalInfo.deviceId + "</deviceId>"
                    + "</CpPay>";
        }
        try {
            LogUtils.i("MPorder请求内容reqContent=[" + reqContent + "]");
            // Line breaks are stripped from the encoded text so the body is a single line.
            // replaceAll takes a regex, and "\\n" matches the newline character.
            reqContent = Utils.encode(reqContent).replaceAll("\\n", "");
            LogUtils.i("MPorder加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... values) {

        // Like InitTask, this needs an Integer[] argument array, such as execute(new Integer[0]),
        // or the cast throws.
        return sendOrderRequest((Integer[])values);
    }

    @Override
    protected void onPostExecute(Object o) {

        handleResult((RespInfo)o);
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground. Touches outside the dialog do not close it.
        super.onPreExecute();
        progressDialog.setMessage("正在下单");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Uses the same send-and-poll scheme as InitTask. Mode 2 parsing also fills channelInfo, which
     * handleResult needs on success.
     */
    protected RespInfo sendOrderRequest(Integer... params) {
        String ftyUrl = AsyGlobalInfo.httpURL + "/payServer";
        HttpPostTask orderTsk = Utils.getHttpTask(ftyUrl, reqContent);
        AsyGlobalInfo.taskExecutor = new TaskExecutor(activity);
        AsyGlobalInfo.currentHttpTask = orderTsk;
        AsyGlobalInfo.taskExecutor.execute(orderTsk);
        int count = 0;
        // The check runs before each increment, so up to 301 sleeps of 300 ms, about 90.3 seconds,
        // pass before the loop gives up and returns null. Clearing currentHttpTask elsewhere ends
        // the wait early with null.
        while (null == AsyGlobalInfo.netResult) {
            if (null == AsyGlobalInfo.currentHttpTask) {
                AsyGlobalInfo.currentHttpTask = null;
                return null;
            }

            // 超过轮询次数仍无返回结果则放弃等待
            if (count > 300) {
                break;
            }
            count++;
            try {
                Thread.sleep(300); // 0.3秒轮询一次是否结果
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == AsyGlobalInfo.netResult) {
            return null;
        }
        boolean result = true;
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("MUPorder返回结果netResult=[" + AsyGlobalInfo.netResult + "]");
            result = Utils.decode(AsyGlobalInfo.netResult);
            if (!result) {

                AsyGlobalInfo.netResult = null;
                LogUtils.i("AsyGlobalInfo.respDesc = ["
                        + AsyGlobalInfo.respDesc + "]");
                // Returns an empty reply rather than null, so a decode failure is not reported as
                // a timeout.
                return new ResponseModels().new RespInfo();
            }
        }
        LogUtils.i("解析后=[" + AsyGlobalInfo.netResult + "]");
        ResultParser rstpsr = new ResultParser();
        try {
            rstpsr.setMode(2);
            rstpsr.parse(new StringReader(AsyGlobalInfo.netResult));
            channelInfo = rstpsr.getChannelInfo();

        } catch (Exception e1) {
            e1.printStackTrace();
            // A parse exception returns null, which handleResult reports with code 9801.
            return null;
        }
        RespInfo rspinfo = rstpsr.getRespInfo();
        return rspinfo;
    }

    protected void handleResult(RespInfo rspinfo) {
        // Cleared before anything else so the next polling task waits for its own reply. The
        // dialog is dismissed on every path below.
        AsyGlobalInfo.netResult = null;
        progressDialog.dismiss();
        if (rspinfo == null) {
            if (activity.isFinishing()) {
                return;
            }
            Utils.returnResultInfo(activity, "9801", "网络链接超时", "");
            return;
        } else if (rspinfo.getRespCode() != null
                && !rspinfo.getRespCode().equals("")) {
            if (rspinfo.getRespCode().equals("0000")) {
                String str = "";
                String customerInfo = "";
                String payMode = "";
                String miniProgramType = "";

                // Read from the static channelInfo filled by this task's parse in
                // sendOrderRequest.
                payMode = channelInfo.getPayMode();
                str = channelInfo.getTn();
                miniProgramType = channelInfo.getTranType();
                customerInfo = channelInfo.getChannelOrderInfo();

                Message msg = handler.obtainMessage();
                // The handler receives the tn if it is not blank, otherwise the channel order
                // info. StringUtil.isEmpty trims, so a tn of "  " sends getChannelOrderInfo()
                // instead.
                msg.obj = (!StringUtil.isEmpty(str)) ? str : customerInfo;

                Intent intent = null;
                // For any signFlag other than 1, the reply's payMode and tranType are replaced by
                // CPGlobalInfo.payMode and CPGlobalInfo.tranType.
                if (signFlag != 1) {
                    payMode = CPGlobalInfo.payMode;
                    miniProgramType = CPGlobalInfo.tranType;
                }
                if (!Utils.isEmpty(miniProgramType)) {
                    // Only tranType 0005 with a non-empty payMode goes to the handler. Each listed
                    // payMode maps to a fixed msg.what; for example, HWP gives 4 and WXP gives 34.
                    // The method then returns without finishing the activity, leaving the next
                    // step to the handler.
                    if ("0005".equals(miniProgramType)) {
                        if (!Utils.isEmpty(payMode)) {
                            if ("MUP".equals(payMode)) {
                                msg.what = 0;
                                handler.sendMessage(msg);
                                return;
                            } else if ("SXP".equals(payMode)) {
                                msg.what = 2;
                                handler.sendMessage(msg);
                                return;
                            } else if ("HWP".equals(payMode)) {
                                msg.what = 4;
                                handler.sendMessage(msg);
                                return;
                            } else if ("ZXP".equals(payMode)) {
                                msg.what = 21;
                                handler.sendMessage(msg);
                                return;
                            } else if ("XMP".equals(payMode)) {
                                msg.what = 25;
                                handler.sendMessage(msg);
                                return;
                            } else if ("MZP".equals(payMode)) {
                                msg.what = 27;
                                handler.sendMessage(msg);
                                return;
                            } else if ("LSP".equals(payMode)) {
                                msg.what = 30;
                                handler.sendMessage(msg);
                                return;
                            } else if ("CZP".equals(payMode)) {
                                msg.what = 32;
                                handler.sendMessage(msg);
                                return;
                            } else if ("VVP".equals(payMode)) {
                                msg.what = 33;
                                handler.sendMessage(msg);
                                return;
                            }else if ("OPP".equals(payMode)) {
                                msg.what = 29;
                                handler.sendMessage(msg);
                                return;
                            }else if ("WXP".equals(payMode)) {
                                msg.what = 34;
                                handler.sendMessage(msg);
                                return;
                            } else {
                                // An unlisted payMode still sends the message, with what left as
                                // obtainMessage set it.
                                handler.sendMessage(msg);
                                return;
                            }
                        } else {
                            // Every case that does not message the handler opens WebViewActivity.
                            // It passes tn, tranType and payMode extras and then finishes this
                            // activity.
                            intent = new Intent(activity, WebViewActivity.class);
                        }
                    } else {
                        intent = new Intent(activity, WebViewActivity.class);
                    }
                } else {
                    intent = new Intent(activity, WebViewActivity.class);
                }
                // intent is always non-null here, because every branch that does not return
                // assigns it.
                intent.putExtra("tn", str);
                intent.putExtra("tranType", miniProgramType);
                intent.putExtra("payMode", payMode);
                activity.startActivity(intent);
            } else if (rspinfo.getRespCode().equals("2000")) {
                String payMode = "";
                String miniProgramType = "";
                Intent intent = null;
                // Code 2000 also opens WebViewActivity, but with empty tranType and payMode and no
                // tn extra, and then finishes.
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("tranType", miniProgramType);
                intent.putExtra("payMode", payMode);
                activity.startActivity(intent);
            } else {
                // Other codes are reported with an order-check-failed prefix and return before
                // activity.finish().
                Utils.returnResultInfo(activity, rspinfo.getRespCode(),
                        "订单验证失败，" + rspinfo.getRespDesc(), "");
                return;
            }
            activity.finish();
            return;

        } else if (AsyGlobalInfo.respCode != null
                && !AsyGlobalInfo.respCode.equals("")) {
            if (activity.isFinishing()) {
                return;
            }
            // If the reply has no code, the code and description left in AsyGlobalInfo are used.
            Utils.returnResultInfo(activity, AsyGlobalInfo.respCode,
                    AsyGlobalInfo.respDesc, "");
            return;

        } else {
            if (activity.isFinishing()) {
                return;
            }
            // 9807 is used when neither the reply nor AsyGlobalInfo has a code.
            Utils.returnResultInfo(activity, "9807", "下单失败", "");
            return;
        }

    }

}
