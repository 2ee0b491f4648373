/*
 * Shows a web page in a WebView. The address comes from the "url" intent extra, or a fixed article
 * page if that extra is blank. A language query parameter chosen through LanUtils is appended to
 * it. loadContentLayout sets the layout, resolves both parts, shows the loading indicator and then
 * calls initWebView, whose page-finished callback hides the indicator again.
 */
package com.cymevik.taomi.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.StringUtils;

//关于页面
public class AboutTaomiActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String lan;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_abouttaomi);
        webView = (WebView) findViewById(R.id.webview);
        // A missing or blank extra falls back to the built-in address set below.
        url = getIntent().getStringExtra("url");
        if (StringUtils.isBlank(url)) {
            url = "https://m.shop.example/Mobile/Article/detail";
        }
        // Any language other than "cn" gets the "wn" value. lan begins with "?" and is appended
        // as-is in initWebView, so the final address is url followed by this single parameter.
        if ("cn".equals(LanUtils.getLan())) {
            lan = "?app_lan=cn";
        } else {
            lan = "?app_lan=wn";
        }
        // Only the onPageFinished callback in initWebView dismisses this indicator, so it stays
        // visible until a page finishes loading.
        showLoading();
        initWebView();
    }


    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }


    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        //允许访问内容
        settings.setAllowContentAccess(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //不支持缩放
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url1 = url + lan;
        webView.loadUrl(url1);
        // This client replaces the plain one set above, and its onPageFinished hides the indicator
        // shown in loadContentLayout.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dissLoading();
            }
        });
    }
}
