/*
 * Dialog button handler that only dismisses its dialog; the stored MainActivity is not used in
 * onClick.
 */
package com.valbedor.mobilepayment.other;

import android.content.DialogInterface;

import com.valbedor.mobilepayment.activity.MainActivity;

public class MainDialogDismissListener implements
        DialogInterface.OnClickListener {

    final MainActivity activity;

    public MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
