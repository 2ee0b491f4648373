/*
 * Centered consent dialog for the user agreement and the privacy policy, which the user cannot
 * cancel. Two colored spannable texts highlight the document titles, and tapping either text opens
 * AboutTaomiActivity with a page address in the url extra. Agreeing saves the consent in
 * SharedPreferences, tells the ReadStatusListener and closes the dialog. Declining only tells the
 * listener and leaves the dialog open.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.listener.ReadStatusListener;
import com.cymevik.taomi.ui.activity.AboutTaomiActivity;
import com.cymevik.taomi.ui.fragment.HomePageFragment2;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

/**
 * 隐私条款
 */

public class YinsiZhengCeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Must be set before either button is tapped, since onClick calls it without a null check.
     */
    private ReadStatusListener listener;

    public void setListener(ReadStatusListener listener) {
        this.listener = listener;
    }

    public HomePageFragment2 homePageFragment2;

    public YinsiZhengCeDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.yinsizhengce);
        this.context = context;
        initView();
    }

    private void initView() {
        // Back presses and outside taps cannot close the dialog, so within this class only the
        // agree button dismisses it.
        setCancelable(false);

        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.no_agree).setOnClickListener(this);

        TextView text = findViewById(R.id.text);
        TextView text1 = findViewById(R.id.text1);
        //请先仔细阅读《用户协议》
        String title = "请先仔细阅读" + "<<用户协议>>" + " 。";
        // The title is 6 characters of lead text followed by the 8-character <<用户协议>>, so the pink
        // span from 6 to 14 (end exclusive) covers exactly the marked title.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        ForegroundColorSpan titleColor = new ForegroundColorSpan(Color.parseColor("#F6385C"));
        ForegroundColorSpan titleColor2 = new ForegroundColorSpan(Color.parseColor("#B3B3B3"));
        // The flags 33 and 18 are the raw values of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE and
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spannableStringBuilder.setSpan(titleColor2, 0, 5, 33);//在起始位置到结束位置之间改变字体颜色
        spannableStringBuilder.setSpan(titleColor, 6, 14, 18);
        spannableStringBuilder.setSpan(titleColor2, 15, 15, 33);
        text1.setText(spannableStringBuilder);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in AboutTaomiActivity, passing its address under
                // the url extra.
                Intent intent = new Intent(context, AboutTaomiActivity.class);
                intent.putExtra("url", "https://m.store-site.example/yonghuxieyi/");
                context.startActivity(intent);
            }
        });

        //感谢您信任并使用淘秘App（以下简称“本应用”），为了让您更好地使用本应用，请充分阅读并理解《隐私政策》。
        //本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私政策。您在同意本应用服务使用协议之时，即视为您已经同意本隐私政策全部内容。本隐私政策属于本应用服务使用协议不可分割的一部分。

        String title2 = "感谢您信任并使用淘秘App（以下简称“本应用”），为了让您更好地使用本应用，请充分阅读并理解" + "《隐私政策》" + "。\n本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私政策。您在同意本应用服务使用协议之时，即视为您已经同意本隐私政策全部内容。本隐私政策属于本应用服务使用协议不可分割的一部分。";
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(title2);
        ForegroundColorSpan titleColor3 = new ForegroundColorSpan(Color.parseColor("#F6385C"));
        ForegroundColorSpan titleColor4 = new ForegroundColorSpan(Color.parseColor("#B3B3B3"));
        spannableStringBuilder2.setSpan(titleColor4, 0, 45, 33);//在起始位置到结束位置之间改变字体颜色
        // The text before 《隐私政策》 is 46 characters long, so the pink span from 46 to 52 covers its
        // six characters exactly.
        spannableStringBuilder2.setSpan(titleColor3, 46, 52, 18);
        spannableStringBuilder2.setSpan(titleColor4, 53, 265, 33);
        text.setText(spannableStringBuilder2);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the privacy text opens the protocol page the same way, through the url
                // extra.
                Intent intent = new Intent(context, AboutTaomiActivity.class);
                intent.putExtra("url", "https://m.store-site.example/protocol.html");
                context.startActivity(intent);
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);    // 宽度
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);   // 高度
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                // The flag is saved before the listener is told, so the consent is already stored
                // under haveReadYinsizhengce when agreeYin runs.
                SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
                listener.agreeYin();
                dismiss();
                break;
            case R.id.no_agree:
                // Declining does not dismiss, and since the dialog cannot be cancelled it stays on
                // screen after this call.
                listener.notAgreeYin();
                break;
        }
    }
}
