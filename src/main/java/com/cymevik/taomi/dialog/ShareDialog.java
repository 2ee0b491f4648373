/*
 * Centered dialog with two share targets: a tap on either closes it and reports the choice to the
 * ShareListener as 1 or 2.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cymevik.taomi.R;
import com.cymevik.taomi.listener.ShareListener;
import com.cymevik.taomi.utils.ScreenUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before the dialog is shown, since onClick calls it without a null check.
     */
    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_share);
        this.context = context;
        initView();
    }

    private void initView() {
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatquan).setOnClickListener(this);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // 90% of screen width and 65% of screen height, e.g. a 1080 px wide screen gives 972 px.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);    // 宽度
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);   // 高度
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        // Dismisses on any click before dispatching, so the listener runs after the dialog has
        // closed.
        dismiss();
        switch (v.getId()) {
            case R.id.wechat:
                listener.share(1);
                break;
            case R.id.wechatquan:
                listener.share(2);
                break;
        }
    }
}
