/*
 * Shows a complaint-hotline web page in a WebView with JavaScript enabled, and titles the screen
 * according to the "cn" language check. The inner MyClient ties the base activity's loading
 * indicator to page loading. The indicator is shown when a page starts and hidden when it finishes
 * or reports an error.
 */
package com.cymevik.taomi.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.LanUtils;

public class YKTousuRexianActivity extends BaseActivity {


    private ImageView back;
    private TextView title;
    private WebView webView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_yktousu_rexian);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        if ("cn".equals(LanUtils.getLan())) {
            title.setText("投诉热线");
        }else {
            title.setText("ئەرز قىلىش قىزىق لىنىيىسى");
        }
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser app.
        webView.setWebViewClient(new MyClient());
        webView.loadUrl("https://m.mall.example/mobile/Activity/complaint_info.html");
    }

    /**
     * Inner, non-static class, so it can call the enclosing activity's showLoading and
     * dissLoading.
     */
    class MyClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dissLoading();
        }

        /**
         * This overload is also reported for resources the page requests, not just the main page,
         * so dissLoading can run before the page itself has finished.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            dissLoading();
        }
    }
}
