/*
 * Shows a non-cancelable agreement dialog with its text colored in three spans and reports agree
 * or decline to a ReadStatusListener. Tapping the text opens the agreement page in
 * AboutTaomiActivity. Only agree dismisses the dialog; decline leaves it open for the listener to
 * act on.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.listener.ReadStatusListener;
import com.cymevik.taomi.ui.activity.AboutTaomiActivity;
import com.cymevik.taomi.utils.ScreenUtils;

/**
 用户协议弹窗,点击文字可打开协议页面
 */
public class ReadStatusDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ReadStatusListener listener;

    public void setListener(ReadStatusListener listener) {
        this.listener = listener;
    }

    public ReadStatusDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_readstatus);
        this.context = context;
        init();
    }

    private void init() {
        // Back press and outside taps cannot close the dialog, so the user has to go through the
        // agree or no_agree button.
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.no_agree).setOnClickListener(this);
        TextView text = findViewById(R.id.text);
        SpannableStringBuilder builder = new SpannableStringBuilder("    请您务必认真阅读和理解本《淘秘会员服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。\n" +
                "\\n    本协议各条款可由某某示例网络科技运营中心随时更新，且毋须另行通知您，可通过网上公布修改后版本的方式向您展示，更新版本自公布之日起代替原本的服务协议。\n" +
                "\\n    如果您同意,请点击下面的按钮以接受我们的服务。");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F6385C"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#B3B3B3"));
        // The span bounds are character offsets into the string above: gray, then the highlight
        // color, then gray again. Editing the text shifts what they cover, and an end past the
        // text length makes setSpan throw IndexOutOfBoundsException.
        builder.setSpan(span2, 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, 16, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(span2, 26, 262, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(builder);
        // A tap anywhere in the text, not only the highlighted part, starts the activity with the
        // page address under the "url" extra.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutTaomiActivity.class);
                intent.putExtra("url", "https://m.shop.example/yonghuxieyi/");
                context.startActivity(intent);
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        // 90% of screen width and 65% of screen height, centered by the gravity set above.
        attr.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
        attr.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);
        window.setAttributes(attr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Agree notifies before dismissing, while no_agree only notifies.
        if (id == R.id.agree) {
            listener.agree();
            dismiss();
        } else if (id == R.id.no_agree) {
            listener.notAgree();
        }
    }
}
