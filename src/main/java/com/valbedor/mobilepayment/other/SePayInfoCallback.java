/*
 * Receives the result of a UnionPay SE payment query. It stores the outcome in
 * CPGlobalInfo.hadPayMode: an empty string on error, or the value MainActivity.resolvePayMode
 * gives for the returned code.
 */
package com.valbedor.mobilepayment.other;

import android.os.Bundle;

import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.unionpay.UPQuerySEPayInfoCallback;

/**
 * sepay回调，获取sp中支付方式ID
 */
public class SePayInfoCallback implements UPQuerySEPayInfoCallback {

    final MainActivity activity;

    public SePayInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String type, String code, String message, String seIdList) {
        //很不幸，走这里说明没有se支付方式;
        CPGlobalInfo.hadPayMode = "";
    }

    @Override
    public void onResult(String type, String code, int numbers, Bundle seInfoList) {
        // Only code is used; type, numbers and seInfoList are ignored.
        CPGlobalInfo.hadPayMode = MainActivity.resolvePayMode(activity, code);
    }
}
