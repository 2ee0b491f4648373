/*
 * Wraps the WeChat open SDK for app payments. init creates one shared instance registered with an
 * app id. pay checks the WeChat app and the JSON order fields, then sends a PayReq. notifyResult
 * later turns the SDK's result code into a PayCallback call. Only one callback is held at a time:
 * pay replaces it and notifyResult clears it, so each result is delivered at most once.
 */
package com.valbedor.mobilepayment.other;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPayHelper {

    /**
     * getInstance returns null until init runs. Later init calls are ignored, even with another
     * app id.
     */
    private static WxPayHelper instance;

    private IWXAPI api;

    private String payJson;

    private PayCallback callback;

    public WxPayHelper(Context context, String wxAppId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxAppId);
    }

    public static WxPayHelper getInstance() {
        return instance;
    }

    public static void init(Context context, String wxAppId) {
        if (instance == null) {
            instance = new WxPayHelper(context, wxAppId);
        }
    }

    /**
     * 微信app协议是否可用
     */
    private boolean isWxAppAvailable() {
        // 微信支持支付的最低SDK版本
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Maps 0 to onSuccess, -1 to onFailure(3) and -2 to onCancel. Any other code calls nothing but
     * still drops the callback.
     */
    public void notifyResult(int errCode, Context context) {

        if (callback == null) {
            return;
        }

        // 0 成功 -1 错误 -2用户取消
        if (errCode == 0) {
            callback.onSuccess();
        } else if (errCode == -1) {
            callback.onFailure(3);
        } else if (errCode == -2) {
            callback.onCancel();
        }

        // Cleared so that a repeated notification cannot fire the same callback twice.
        callback = null;

    }

    public void pay(String obj, PayCallback callback) {

        this.payJson = obj;
        this.callback = callback;

        // Failure 1 is reported and nothing is sent; the callback stays stored here.
        if (!isWxAppAvailable()) {
            if (this.callback != null) {
                this.callback.onFailure(1);
            }
            return;
        }

        JSONObject json;
        try {
            // JSON that does not parse is reported as failure 2.
            json = new JSONObject(payJson);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }

        // All seven fields must be non-empty. optString returns "" for a missing key, so a missing
        // field is also failure 2. For example, {"appId":"x"} alone fails at partnerId.
        if (TextUtils.isEmpty(json.optString("appId"))
                || TextUtils.isEmpty(json.optString("partnerId"))
                || TextUtils.isEmpty(json.optString("prepayId"))
                || TextUtils.isEmpty(json.optString("package"))
                || TextUtils.isEmpty(json.optString("nonceStr"))
                || TextUtils.isEmpty(json.optString("timeStamp"))
                || TextUtils.isEmpty(json.optString("paySign"))) {
            if (this.callback != null) {
                this.callback.onFailure(2);
            }
            return;
        }

        PayReq req = new PayReq();

        req.appId = json.optString("appId");
        req.partnerId = json.optString("partnerId");
        req.prepayId = json.optString("prepayId");
        // The JSON key "package" feeds packageValue, and "paySign" feeds sign.
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("nonceStr");
        req.timeStamp = json.optString("timeStamp");
        req.sign = json.optString("paySign");

        // sendReq only hands the request over; the outcome arrives later through notifyResult.
        api.sendReq(req);

    }
}
