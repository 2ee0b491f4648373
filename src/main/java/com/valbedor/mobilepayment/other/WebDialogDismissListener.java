/*
 * Dialog button handler that only dismisses its dialog; the stored WebViewActivity is not used in
 * onClick.
 */
package com.valbedor.mobilepayment.other;

import android.content.DialogInterface;

import com.valbedor.mobilepayment.activity.WebViewActivity;

public class WebDialogDismissListener implements
        DialogInterface.OnClickListener {

    final WebViewActivity activity;

    public WebDialogDismissListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }

}
