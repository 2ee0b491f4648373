/*
 * Launch screen. It applies the saved language, then after a fixed 2000 ms delay sends the user to
 * one of three screens: the guide on first launch without a token, login on later launches without
 * a token, or the main screen when a token is stored. The token is read once in onCreate, so go()
 * does not see a value written after that. onDestroy removes pending handler callbacks, so go()
 * cannot run after the activity is destroyed.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;

import java.util.Locale;

/**
 * 启动界面
 */

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {


    private Context context;
    private String token;
    private String timerText;
    private String scheme;
    RequestManager glide;
    Handler handler;
    MyCountDownTimer mc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lauch);
        context = this;
        token = SharedPreferencesUtil.getInstance().getString("token");
        //按保存的语言设置切换界面语言
        String lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
        if ("aa".equals(lan)) {
            Locale locale = new Locale("aa");
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);
        }
        // Read after the locale update above, so timerText comes from the chosen language's
        // resources.
        timerText = getResources().getString(R.string.timer2);
        glide = Glide.with(context);
        handler = new Handler();
        // The wait is fixed at 2000 ms; go() runs on the main thread through this Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                go();
            }
        }, 2000);

    }

    private void go() {
        if (StringUtils.isBlank(token)) {
            boolean isfist = SharedPreferencesUtil.getInstance().getBoolean("first", true);
            // "first" defaults to true, so the guide is shown until something stores false under
            // that key.
            if (isfist) {
                //第一次开启app进引导界面
                Intent intent = new Intent(context, GuideActivity.class);
                startActivity(intent);
            } else {
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
            }
        } else {
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
        }
        // finish removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
        // Passing null removes every pending callback and message, including the delayed go().
        handler.removeCallbacksAndMessages(null);
        glide.pauseRequests();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // 参数millisInFuture表示总的倒计时时间，而countDownInterval表示间隔时间，两个参数的单位都是毫秒。
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }
}
