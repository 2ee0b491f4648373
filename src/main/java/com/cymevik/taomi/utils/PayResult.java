/*
 * Wraps a result map by copying its resultStatus and result entries into final fields at
 * construction. A missing key leaves that getter returning null.
 */
package com.cymevik.taomi.utils;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 answers: resultStatus ("9000" = paid) and result.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
