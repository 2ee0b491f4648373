package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's pay assistant (the SDK is a payment service that cannot run
 * here). The phone has no phone-maker pay (the SE query answers onError) unless a test has set a
 * seType, and the pay control, PayActivity, answers "cancel" (unpaid) unless a test has set
 * "success" or "fail"; its result comes back to the starting activity's onActivityResult.
 */
public class UPPayAssistEx {

    static String phoneSeType;
    static String payResult = "cancel";

    /** For tests only: the phone-maker pay that the phone has (its seType), or null for none. */
    public static void setSEType(String type) {
        phoneSeType = type;
    }

    /** For tests only: the pay control's answer, "success", "fail" or "cancel". */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (phoneSeType == null) {
            callback.onError("", "", "02", "no SE pay");
        } else {
            callback.onResult("", phoneSeType, 1, new Bundle());
        }
        return 0;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return startSEPay(context, spId, sysProvider, orderInfo, mode, null);
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        // The tn and mode only go into extras that PayActivity never reads, and 0 is always
        // returned. The real SDK pays that order and reports a missing pay plugin with a nonzero
        // code.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        intent.putExtra("seType", seType);
        ((Activity) context).startActivityForResult(intent, 10);
        return 0;
    }
}
