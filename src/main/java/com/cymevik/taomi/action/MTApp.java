/*
 * Sets up the process at start. SharedPreferencesUtil gets its context first. The push and share
 * SDKs and the WebView data directory start only once the stored flag haveReadYinsizhengce reads
 * "1".
 */
package com.cymevik.taomi.action;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.mob.MobSDK;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: it gives SharedPreferencesUtil its context, and starts the push and share SDKs
 * once the user has accepted the privacy policy (on that acceptance, HomePageFragment2 calls
 * initSDK and initWebView itself).
 */
public class MTApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because the check below reads through getInstance.
        SharedPreferencesUtil.init(this);
        // A missing flag gives null, which equals treats as not read, so the SDKs stay off.
        if ("1".equals(SharedPreferencesUtil.getInstance().getString("haveReadYinsizhengce"))) {
            initSDK();
            initWebView();
        }
    }

    public void initSDK() {
        JPushInterface.init(this);
        MobSDK.init(this);
    }

    /**
     * A WebView's data directory may serve one process only, so any process other than the app's
     * own (the push SDK runs in its own) gets a directory of its own.
     */
    public void initWebView() {
        // getProcessName and setDataDirectorySuffix exist only from API 28, so older systems skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String process = Application.getProcessName();
            if (!getPackageName().equals(process)) {
                WebView.setDataDirectorySuffix(process);
            }
        }
    }
}
