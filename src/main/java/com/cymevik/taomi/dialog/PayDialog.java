/*
 * Shows a centered dialog that collects a text entry for an order and forwards it to a
 * PayListener, together with the order sn, id and amount given at construction. Both buttons
 * dismiss the dialog before the listener is told.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cymevik.taomi.R;
import com.cymevik.taomi.listener.PayListener;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.StringUtils;

public class PayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PayListener listener;
    private String order_sn;
    private String order_id;
    private String order_amount;
    private EditText edit;

    /**
     * Must be set before either button is tapped, since onClick calls the listener directly.
     */
    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * The order values are stored unchanged and only passed through to verification.
     */
    public PayDialog(Context context, String order_sn, String order_id, String order_amount) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_pay);
        this.context = context;
        this.order_sn = order_sn;
        this.order_id = order_id;
        this.order_amount = order_amount;
        init();
    }

    private void init() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.queding).setOnClickListener(this);
        edit = findViewById(R.id.edit);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        // Width is 80% of the screen and height a fixed 140dp converted to pixels.
        attr.height = ScreenUtils.dip2px(context, 140);
        window.setAttributes(attr);
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click. A blank entry on confirm closes the dialog without notifying
        // the listener, while cancel always calls listener.cancel().
        dismiss();
        int id = v.getId();
        if (id == R.id.queding) {
            String s = edit.getText().toString();
            if (StringUtils.isNotBlank(s)) {
                listener.verification(s, order_sn, order_id, order_amount);
            }
        } else if (id == R.id.cancel) {
            listener.cancel();
        }
    }
}
