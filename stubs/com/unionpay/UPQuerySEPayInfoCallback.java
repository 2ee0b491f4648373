package com.unionpay;

import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's callback interface (the SDK is a payment service that cannot
 * run here), which the payment module implements.
 */
public interface UPQuerySEPayInfoCallback {

    void onError(String type, String code, String message, String seIdList);

    void onResult(String type, String code, int numbers, Bundle seInfoList);
}
