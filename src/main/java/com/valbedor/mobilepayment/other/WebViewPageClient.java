/*
 * WebView client that shows a loading dialog while pages load, hides it when they finish, and
 * decides when to start a payment-result query. It counts loads of the start URL through
 * WebViewActivity accessors. A second load of that URL starts a query, and so does any page whose
 * URL contains the result-page path.
 */
package com.valbedor.mobilepayment.other;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbedor.mobilepayment.activity.WebViewActivity;

public class WebViewPageClient extends WebViewClient {

    final WebViewActivity activity;

    public WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * These overrides only call super and change nothing.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The null check lets a page finish before any dialog exists.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recorded for every page start, before any of the checks below.
        WebViewActivity.setCurrentUrl(activity, url);

        if (WebViewActivity.getStartUrl(activity).equals(url)) {
            WebViewActivity.setLoadCount(activity, WebViewActivity.getLoadCount(activity) + 1);
        }
        // 计数大于1时查询支付结果
        if (WebViewActivity.getLoadCount(activity) > 1) {
            // 查询支付结果
            new QueryPayResultTask(activity).execute(new Integer[0]);
            // Example: the first load of the start URL moves the count from 0 to 1, so the dialog
            // shows. A return to it moves the count to 2, a query starts, and the count drops back
            // to 1. Every later return therefore starts another query.
            WebViewActivity.setLoadCount(activity, WebViewActivity.getLoadCount(activity) - 1);

        } else {

            if (url.contains("CTITS/service/showResultPage")) {
                new QueryPayResultTask(activity).execute(new Integer[0]);
            } else {
                // The dialog is not shown on a finishing activity, and not shown again while it is
                // already visible.
                if (!activity.isFinishing() && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.setMessage("加载中,请稍后...");
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.show();
                }
            }

        }
    }

}
