/*
 * Asks the server for the payment result of the current merchant order and reports it. The
 * constructor builds and encodes the query from CPGlobalInfo. onPreExecute shows a progress
 * dialog. doInBackground posts the query through the shared TaskExecutor, polls
 * AsyGlobalInfo.netResult, and parses the reply in mode 6 into a RespInfo and the orderInfo field.
 * handleResult, on the UI thread, clears the shared reply and dismisses the dialog. On success it
 * Base64-decodes orderInfo and reports 0000. For three codes it stays silent, and otherwise it
 * reports through Utils.returnResultInfo.
 */
package com.valbedor.mobilepayment.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.other.ResponseModels.RespInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

/**
 * 查询支付结果，调用query接口
 */
public class QueryPayResultTask extends AsyncTask {

    Activity activity = null;

    ProgressDialog qpr;
    String reqContent;
    /**
     * Written by the background parse and read in handleResult. It holds Base64 text until a 0000
     * reply decodes it.
     */
    String orderInfo;

    /**
     *
     * @param activity
     *            当前类所在Activity
     */
    public QueryPayResultTask(Activity activity) {
        this.activity = activity;
        qpr = new ProgressDialog(activity);

        // The order is identified by merchantId, tranDate and merOrderNo, all read from
        // CPGlobalInfo at construction.
        reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<CpPay application=\"MPQuery.Req\" version=\"1.0.0\""
                + " pluginVersion=\"" + CPGlobalInfo.configVersion
                + "\" terminalModel=\"" + CPGlobalInfo.terminalModel
                + "\" terminalOs=\"" + CPGlobalInfo.terminalOs
                + "\" pluginSerialNo=\"" + CPGlobalInfo.pluginSerialNo
                + "\" terminalPhysicalNo=\""
                + CPGlobalInfo.terminalPhysicalNo + "\">" + "<merId>"
                + CPGlobalInfo.merchantId + "</merId>" + "<merDate>"
                + CPGlobalInfo.tranDate + "</merDate>" + "<merOrderNo>"
                + CPGlobalInfo.merOrderNo + "</merOrderNo>" + "</CpPay>";

        try {
            LogUtils.i("MUPSign请求内容reqContent=[" + reqContent + "]");
            // Strips newlines from the encoded text so the body is one line, as in PlaceOrderTask.
            reqContent = Utils.encode(reqContent).replaceAll("\\n", "");
            LogUtils.i("MUPSign加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... values) {
        // The argument array must be an Integer[], such as new Integer[0], or this cast throws.
        return sendQueryRequest((Integer[]) values);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((RespInfo) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        qpr.setMessage("正在获取支付结果");
        qpr.setCanceledOnTouchOutside(false);
        qpr.show();
    }

    /**
     * 请求query接口
     */
    protected RespInfo sendQueryRequest(Integer... params) {
        String ftyUrl = AsyGlobalInfo.httpURL + "/payServer";
        HttpPostTask sndTsk = Utils.getHttpTask(ftyUrl, reqContent);
        AsyGlobalInfo.taskExecutor = new TaskExecutor(activity);
        AsyGlobalInfo.currentHttpTask = sndTsk;
        AsyGlobalInfo.taskExecutor.execute(sndTsk);
        int count = 0;

        // This polls at twice the interval of the other tasks. With the check before each
        // increment, up to 301 sleeps of 600 ms, about 180.6 seconds, pass before it returns null.
        // Clearing currentHttpTask elsewhere ends the wait early.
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
                Thread.sleep(600); // 0.6秒轮询一次是否结果
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == AsyGlobalInfo.netResult) {
            return null;
        }
        boolean result = true;
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("MUPSign返回结果netResult=["
                    + AsyGlobalInfo.netResult + "]");
            result = Utils.decode(AsyGlobalInfo.netResult);
            if (!result) {

                AsyGlobalInfo.netResult = null;
                LogUtils.i("AsyGlobalInfo.respDesc = ["
                        + AsyGlobalInfo.respDesc + "]");
                // Returns an empty reply instead of null, so a decode failure is not reported as a
                // timeout.
                return new ResponseModels().new RespInfo();
            }
        }
        LogUtils.i("解析后=[" + AsyGlobalInfo.netResult + "]");
        ResultParser rstpsr = new ResultParser();
        try {
            // Mode 6 is the query reply layout. It fills orderInfo, which handleResult later
            // decodes.
            rstpsr.setMode(6);
            rstpsr.parse(new StringReader(AsyGlobalInfo.netResult));
            orderInfo = rstpsr.getOrderInfo();

        } catch (Exception e1) {
            e1.printStackTrace();
            // A parse exception returns null, which handleResult reports with code 9801.
            return null;
        }
        RespInfo rspinfo = rstpsr.getRespInfo();

        return rspinfo;
    }

    /**
     * 处理query后返回的结果
     */
    protected void handleResult(RespInfo rspinfo) {
        // Cleared first so a later polling task waits for its own reply instead of reading this
        // one.
        AsyGlobalInfo.netResult = null;
        qpr.dismiss();
        if (rspinfo == null) {
            if (activity.isFinishing()) {
                return;
            }
            Utils.returnResultInfo(activity, "9801", "网络链接超时", "");
            return;
        } else if (rspinfo.getRespCode() != null
                && !rspinfo.getRespCode().equals("")) {
            if (rspinfo.getRespCode().equals("0000")) {
                qpr.dismiss();
                LogUtils.i("orderInfo_resp=[" + orderInfo + "]");
                try {
                    // orderInfo arrives as Base64 text. The decoded bytes become a String in the
                    // platform default charset, and that string is what the success report
                    // carries.
                    orderInfo = new String(Base64.decode(orderInfo.toString()
                            .getBytes("utf-8"),Base64.DEFAULT));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Utils.returnResultInfo(activity, "9806", "状态未知，请到后台查询！",
                            orderInfo);
                }
                LogUtils.i("Base64解码后orderInfo_resp=[" + orderInfo + "]");
                // A finishing activity gets no success report, and the method simply ends.
                if (activity.isFinishing()) {
                } else {
                    Utils.returnResultInfo(activity, "0000", "支付成功！",
                            orderInfo);
                    return;
                }
            } else if ("1018".equals(rspinfo.getRespCode())
                    || "0001".equals(rspinfo.getRespCode())
                    || "1011".equals(rspinfo.getRespCode())) {
                // Codes 1018, 0001 and 1011 only close the dialog. No result is recorded and the
                // activity stays open.
                qpr.dismiss();
                return;
            } else {
                // Any other code is passed through with the server's own description.
                Utils.returnResultInfo(activity, rspinfo.getRespCode(),
                        rspinfo.getRespDesc(), "");
                return;
            }
        } else if (AsyGlobalInfo.respCode != null
                && !AsyGlobalInfo.respCode.equals("")) {
            if (activity.isFinishing()) {
                return;
            }
            // If the reply has no code, the code and description left in AsyGlobalInfo are
            // reported.
            Utils.returnResultInfo(activity, AsyGlobalInfo.respCode,
                    AsyGlobalInfo.respDesc, "");
        } else {
            if (activity.isFinishing()) {
                return;
            }
            // 9806 reports an unknown status when no code is available anywhere.
            Utils.returnResultInfo(activity, "9806", "状态未知，请到后台查询！", "");
        }

    }


}
