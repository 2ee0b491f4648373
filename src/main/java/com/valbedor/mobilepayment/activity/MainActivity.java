/*
 * Shows a progress screen, reads the merchant's order json from the launching intent into
 * CPGlobalInfo, records the terminal model, OS and Android ID, then asks UnionPay for the device's
 * SE pay info and starts InitTask with the handler. Later steps post to the handler, whose message
 * code chooses WeChat pay, the UnionPay control or a phone-maker SE pay, each launched with the tn
 * or channel order info in obj and with the mode extra read here. Results come back through
 * onActivityResult or MainPayCallback, and the back key asks before quitting.
 */
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.other.InitTask;
import com.valbedor.mobilepayment.other.MainDialogDismissListener;
import com.valbedor.mobilepayment.other.MainPayCallback;
import com.valbedor.mobilepayment.other.SePayInfoCallback;
import com.valbedor.mobilepayment.other.WxPayHelper;
import com.valbedor.mobilepayment.utils.Utils;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件入口：读取商户的订单信息（extra "orderInfo"，json），初始化插件（InitTask），
 * 下单（PlaceOrderTask）后进入收银台或调起支付控件。extra "mode" 只供银联支付控件使用
 */
public class MainActivity extends Activity {

    /**
     * Static so other classes can set the status line; every onCreate replaces it with the view of
     * the activity that is current.
     */
    public static TextView statusText;

    /**
     * Set in onCreate only after the order has parsed, and null when the extra is absent; both
     * UnionPay start calls receive it unchanged.
     */
    private String mode;

    /** PlaceOrderTask 按支付方式发来的消息，obj 为 tn 或渠道订单信息 */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any code other than 34 and 0 is taken as an SE type and formatted to two digits, so
            // what 4 becomes "04" and what 21 stays "21".
            if (msg.what == 34) {
                // 微信支付
                String channelOrderInfo = (String) msg.obj;
                // WxPayHelper is initialised with the appId from this order's info before its
                // instance is used.
                WxPayHelper.init(MainActivity.this, appIdOf(channelOrderInfo));
                WxPayHelper.getInstance().pay(channelOrderInfo, new MainPayCallback(MainActivity.this));
            } else if (msg.what == 0) {
                // 银联支付控件
                UPPayAssistEx.startPay(MainActivity.this, null, null, (String) msg.obj, mode);
            } else {
                // 手机厂商支付，msg.what 即 seType
                UPPayAssistEx.startSEPay(MainActivity.this, null, null, (String) msg.obj, mode,
                        String.format("%02d", msg.what));
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(this));
        statusText = new TextView(this);
        statusText.setText("正在初始化");
        layout.addView(statusText);
        setContentView(layout);

        // A missing extra or text that is not json ends in the error dialog with code 9804 and no
        // further setup.
        String orderInfo = getIntent().getStringExtra("orderInfo");
        try {
            JSONObject order = new JSONObject(orderInfo);
            // orderInfo is stored only after parsing has succeeded; keys missing from the json
            // become empty strings through optString.
            CPGlobalInfo.orderInfo = orderInfo;
            CPGlobalInfo.merchantId = order.optString("merchantId");
            CPGlobalInfo.merOrderNo = order.optString("merOrderNo");
            CPGlobalInfo.tranDate = order.optString("tranDate");
        } catch (JSONException | NullPointerException e) {
            Utils.returnResultInfo(this, "9804", "订单信息错误", "");
            // Returning here skips the terminal info, getSEPayInfo and InitTask, so the activity
            // only waits on the dialog.
            return;
        }
        CPGlobalInfo.terminalModel = Build.MODEL;
        CPGlobalInfo.terminalOs = "Android " + Build.VERSION.RELEASE;
        CPGlobalInfo.terminalPhysicalNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // deviceId reuses the same Android ID as terminalPhysicalNo.
        CPGlobalInfo.deviceId = CPGlobalInfo.terminalPhysicalNo;
        mode = getIntent().getStringExtra("mode");
        // The SE info query is made before InitTask starts; both report back later through their
        // own callbacks.
        UPPayAssistEx.getSEPayInfo(this, new SePayInfoCallback(this));
        new InitTask(this, handler).execute(new Integer[0]);
    }

    /** 银联支付控件的结果：success、fail 或 cancel */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a null intent payResult is null, which matches no branch, so nothing happens.
        String payResult = data == null ? null : data.getStringExtra("pay_result");
        MainPayCallback callback = new MainPayCallback(this);
        // Each comparison ignores case and puts the constant first, so a null payResult simply
        // fails it. Success and cancel go to MainPayCallback, fail shows dialog 9891, and any
        // other value does nothing.
        if ("success".equalsIgnoreCase(payResult)) {
            callback.onSuccess();
        } else if ("fail".equalsIgnoreCase(payResult)) {
            Utils.returnResultInfo(this, "9891", "支付失败", "");
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            callback.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity itself; the dialog decides, and
        // MainDialogDismissListener handles the choice to stay.
        Utils.confirmQuit(this, new MainDialogDismissListener(this));
    }

    /**
     * 银联 SE 支付类型码对应的支付方式
     */
    public static String resolvePayMode(MainActivity activity, String seType) {
        // Only these nine two-digit codes map to a pay-mode string; any other code, null included,
        // gives an empty string.
        if ("02".equals(seType)) {
            return "SXP";
        } else if ("04".equals(seType)) {
            return "HWP";
        } else if ("21".equals(seType)) {
            return "ZXP";
        } else if ("25".equals(seType)) {
            return "XMP";
        } else if ("27".equals(seType)) {
            return "MZP";
        } else if ("29".equals(seType)) {
            return "OPP";
        } else if ("30".equals(seType)) {
            return "LSP";
        } else if ("32".equals(seType)) {
            return "CZP";
        } else if ("33".equals(seType)) {
            return "VVP";
        }
        return "";
    }

    /**
     * Reads the appId key of the channel order json; a missing key or text that is not json gives
     * an empty string.
     */
    private static String appIdOf(String channelOrderInfo) {
        try {
            return new JSONObject(channelOrderInfo).optString("appId");
        } catch (JSONException e) {
            return "";
        }
    }
}
