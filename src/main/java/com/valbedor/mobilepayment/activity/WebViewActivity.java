/*
 * Hosts a WebView with JavaScript enabled that loads the cashier page for the tn extra on the
 * server in AsyGlobalInfo.httpURL. WebViewPageClient is given this activity and reaches its
 * private state through the static accessors for the start URL, the current URL and a load count.
 * The back key asks before quitting, with WebDialogDismissListener handling the choice to stay.
 */
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.other.WebDialogDismissListener;
import com.valbedor.mobilepayment.other.WebViewPageClient;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 收银台：打开支付服务器上订单 tn 的支付页面；页面回到起始地址或结果页时查询支付结果
 */
public class WebViewActivity extends Activity {

    /**
     * Created in onCreate before the page client is attached, so it exists before any page loads.
     */
    public ProgressDialog progressDialog;
    private String currentUrl;
    private String startUrl;
    private int loadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewPageClient(this));
        setContentView(webView);
        String tn = getIntent().getStringExtra("tn");
        // A missing tn still builds a URL, one that ends in "tn=" with no value.
        startUrl = AsyGlobalInfo.httpURL + "/CTITS/service/cashier?tn=" + (tn == null ? "" : tn);
        webView.loadUrl(startUrl);
    }

    @Override
    public void onBackPressed() {
        Utils.confirmQuit(this, new WebDialogDismissListener(this));
    }

    /**
     * These static accessors take the activity explicitly and read or write only that instance's
     * fields.
     */
    public static void setCurrentUrl(WebViewActivity activity, String url) {
        activity.currentUrl = url;
    }

    public static String getStartUrl(WebViewActivity activity) {
        return activity.startUrl;
    }

    public static int getLoadCount(WebViewActivity activity) {
        return activity.loadCount;
    }

    public static void setLoadCount(WebViewActivity activity, int count) {
        activity.loadCount = count;
    }
}
