/*
 * Runs the plugin validation request and, if it succeeds, hands off to order placement. The
 * constructor builds and encodes the XML request from CPGlobalInfo. doInBackground sends it
 * through a new TaskExecutor, polls AsyGlobalInfo.netResult until a reply appears, and parses the
 * reply into the static configInfo and a RespInfo. onPostExecute then runs handleResult on the UI
 * thread, which either reports a failure through Utils.returnResultInfo or starts PlaceOrderTask.
 * The task, executor and reply slot in AsyGlobalInfo are single shared fields, so a second request
 * started meanwhile would overwrite them.
 */
package com.valbedor.mobilepayment.other;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.other.ResponseModels.ConfigInfo;
import com.valbedor.mobilepayment.other.ResponseModels.RespInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;

/**
 * 插件合法性验证，调用init接口
 */
public class InitTask extends AsyncTask {

    Activity activity = null;
    Handler handler = null;
    /**
     * Written by the background thread after parsing and read by handleResult on the UI thread.
     * Because it is static, it holds the latest Init reply for all instances.
     */
    public static ConfigInfo configInfo;
    String reqContent = "";

    /**
     * @param activity 当前类所在Activity
     * @param handler  异步回调对象
     */
    public InitTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // CPGlobalInfo is read here at construction, so those globals must be filled in before the
        // task is created. Both the pluginVersion attribute and the configVersion element carry
        // configVersion.
        reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<CpPay application=\"Init.Req\"" + " version=\""
                + CPGlobalInfo.Version + "\" pluginVersion=\""
                + CPGlobalInfo.configVersion + "\" terminalModel=\""
                + CPGlobalInfo.terminalModel + "\" terminalOs=\""
                + CPGlobalInfo.terminalOs + "\" terminalPhysicalNo=\""
                + CPGlobalInfo.terminalPhysicalNo + "\">"
                + "<configVersion>" + CPGlobalInfo.configVersion
                + "</configVersion>" + "<merchantId>"
                + CPGlobalInfo.merchantId + "</merchantId>" + "</CpPay>";
        try {
            LogUtils.i("插件合法性请求内容reqContent=" + reqContent);
            // The encoded form replaces the plain XML and is the body that sendInitRequest posts.
            reqContent = Utils.encode(reqContent);
            LogUtils.i("插件合法性加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求init接口
     */
    @Override
    protected Object doInBackground(Object... values) {
        // The varargs array must really be an Integer[], as with execute(new Integer[0]). Any
        // other array type fails this cast with a ClassCastException.
        return sendInitRequest((Integer[])values);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((RespInfo)o);
    }


    /**
     * Blocks the background thread while the HTTP task runs. It returns null on timeout or when
     * the wait is cut short, an empty RespInfo when decoding fails, and otherwise the parsed
     * reply.
     */
    protected RespInfo sendInitRequest(Integer... params) {
        String ftyUrl = AsyGlobalInfo.httpURL + "/payServer";
        HttpPostTask sndTsk = Utils.getHttpTask(ftyUrl, reqContent);
        AsyGlobalInfo.taskExecutor = new TaskExecutor(activity);
        AsyGlobalInfo.currentHttpTask = sndTsk;
        AsyGlobalInfo.taskExecutor.execute(sndTsk);
        int count = 0;

        // The wait ends when netResult becomes non-null, or when currentHttpTask is cleared
        // elsewhere (returning null), or at the count limit. The limit is checked before each
        // increment, so 201 sleeps of 300 ms, about 60.3 seconds, pass before giving up.
        while (null == AsyGlobalInfo.netResult) {
            if (null == AsyGlobalInfo.currentHttpTask) {
                AsyGlobalInfo.currentHttpTask = null;
                return null;
            }

            if (count > 200) {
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
        LogUtils.i("CPGlobalInfo.netResult=[" + AsyGlobalInfo.netResult
                + "]");
        boolean result = true;
        if (AsyGlobalInfo.netResult.equals("")) {
            LogUtils.i("is kong");
        }
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("插件合法性验证返回结果netResult=["
                    + AsyGlobalInfo.netResult + "]");
            // Utils.decode reports success as a boolean. The parser below reads whatever netResult
            // holds after this call.
            result = Utils.decode(AsyGlobalInfo.netResult);
            if (!result) {
                AsyGlobalInfo.netResult = null;
                // A non-null empty reply keeps handleResult from reporting this as a timeout. Its
                // handling then depends on the code that reply and AsyGlobalInfo.respCode carry.
                return new ResponseModels().new RespInfo();
            }
        }
        LogUtils.i("解析后=[" + AsyGlobalInfo.netResult + "]");
        ResultParser rstpsr = new ResultParser();
        try {
            // Mode 1 is used for the Init reply; PlaceOrderTask uses 2 and QueryPayResultTask uses
            // 6. It must be set before parse.
            rstpsr.setMode(1);
            rstpsr.parse(new StringReader(AsyGlobalInfo.netResult));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        configInfo = rstpsr.getConfigInfo();
        RespInfo rspinfo = rstpsr.getRespInfo();

        return rspinfo;
    }

    protected void handleResult(RespInfo rspinfo) {
        // Cleared first, so the next task's poll loop waits for a fresh reply instead of returning
        // at once on this one.
        AsyGlobalInfo.netResult = null;
        if (rspinfo == null) {
            if (activity.isFinishing()) {
                return;
            }
            // A finishing activity gets no report. Otherwise a null reply is reported as code
            // 9801.
            Utils.returnResultInfo(activity, "9801", "网络连接超时", "");
            return;
        } else if (rspinfo.getRespCode() != null
                && !rspinfo.getRespCode().equals("")) {
            if (rspinfo.getRespCode().equals("0000")) {
                // With no CPGlobalInfo.configFile there is nothing to verify, so order placement
                // starts directly with signFlag 1, which leaves payMode out of the order request.
                if (CPGlobalInfo.configFile == null
                        || CPGlobalInfo.configFile.equals("")) {
                    MainActivity.statusText.setText("正在验证订单");
                    new PlaceOrderTask(activity, handler, 1)
                            .execute(new Integer[0]);

                    return;
                }
                // The reply's config file is accepted only if the MD5 of its trimmed text followed
                // by terminalPhysicalNo equals the reply's trimmed hash. For example, text "abc"
                // and device "D1" give the MD5 of "abcD1".
                boolean flag = Utils
                        .getMD5(configInfo.getConfigFile().trim()
                                + CPGlobalInfo.terminalPhysicalNo)
                        .equals(configInfo.getConfigFileHash().trim());
                LogUtils.i("flag=[" + flag + "]");

                if (flag) {
                    // The config file is saved and the order request started only after the hashes
                    // match.
                    Utils.updateConfigFile(activity,
                            CPGlobalInfo.configFile);
                    MainActivity.statusText.setText("正在验证订单");
                    new PlaceOrderTask(activity, handler, 1)
                            .execute(new Integer[0]);

                    return;
                } else {
                    Utils.returnResultInfo(activity, "9810", "配置文件验证失败", "");
                    return;
                }
            } else {
                // Any other non-empty code is passed through, with its description prefixed by an
                // init-failed message.
                Utils.returnResultInfo(activity, rspinfo.getRespCode(),
                        "初始化失败，" + rspinfo.getRespDesc(), "");
            }
        } else if (AsyGlobalInfo.respCode != null
                && !AsyGlobalInfo.respCode.equals("")) {
            if (activity.isFinishing()) {
                return;
            }
            // If the reply has no code, the code and description left in AsyGlobalInfo are used.
            // If there is none there either, the reply counts as unparseable and is reported as
            // 9803.
            Utils.returnResultInfo(activity, AsyGlobalInfo.respCode,
                    AsyGlobalInfo.respDesc, "");
        } else {
            if (activity.isFinishing()) {
                return;
            }
            Utils.returnResultInfo(activity, "9803", "初始化报文解析失败", "");
        }
    }

}
