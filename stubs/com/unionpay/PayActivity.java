package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay pay control (see UPPayAssistEx), started for an order's tn: hands the
 * answer a test has set ("cancel" unless set) back to its caller in the "pay_result" extra.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This answers at once with the set result. The real pay control first shows its payment
        // screens.
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.payResult));
        finish();
    }
}
