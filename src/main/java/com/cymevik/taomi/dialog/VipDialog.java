/*
 * Dialog that only fixes BottomDialogStyle as its theme; it adds no content or behaviour of its
 * own.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cymevik.taomi.R;

/**
 * The member screens' VIP popup; they only close it.
 */
public class VipDialog extends Dialog {

    public VipDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
    }
}
