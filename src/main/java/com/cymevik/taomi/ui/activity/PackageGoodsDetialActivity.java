/*
 * Shows a gift package's goods detail and lets the user buy it or open a share page for it.
 * findViews reads the package id and scope from the Intent, shows the loading indicator and asks
 * the server for the user's scope, which decides whether the share button is visible. Each
 * onResume fetches the detail again, fills the banner, WebView and text fields, and stores the
 * result in content, which the buy and share clicks need before they do anything. A result code of
 * 2 opens a dialog that sends the user to address management. onDestroy cancels the latest detail
 * request.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.PackageContentBean;
import com.cymevik.taomi.bean.PackageGoodsDetailBean;
import com.cymevik.taomi.bean.Package_ImageBean;
import com.cymevik.taomi.dialog.BuyDialog;
import com.cymevik.taomi.dialog.ShareDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <pre>
 *     desc   : 套餐商品详情页
 * </pre>
 */
public class PackageGoodsDetialActivity extends BaseActivity implements View.OnClickListener {

    private Banner banner;
    /**
     * Package id from the Intent; -1 when the extra is missing.
     */
    private int id;
    /**
     * Latest detail request, kept so onDestroy can cancel it; each getGoodsDetail call replaces
     * it.
     */
    private Call<PackageGoodsDetailBean> call;
    /**
     * Stays null until a detail load succeeds; onClick checks it before buy or share.
     */
    private PackageContentBean content;
    private WebView webView;
    private TextView goods_name;
    private TextView market_price;
    private TextView shop_price;
    private TextView address;
    private TextView saves;
    private TextView shipping_price;
    private TextView service;
    /**
     * Read lazily from SharedPreferences on the first request, then reused.
     */
    private String token;
    private ShareDialog shareDialog;
    private BuyDialog buyDialog;
    private int goodsnum = 0;
    /**
     * Cached so the address dialog is built only once and reused on later code-2 responses.
     */
    private MaterialDialog.Builder builder;
    /**
     * Scope from the Intent, passed unchanged to FillOrderActivity on buy.
     */
    private int scope;
    private View share;
    private TextView store_count;
    private View jifen_layout;
    private TextView jifen;
    private TextView shouyi;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_packagegoodsdetail);
    }

    @Override
    protected void findViews() {
        banner = (Banner) findViewById(R.id.banner);
        jifen_layout = findViewById(R.id.jifen_layout);
        jifen = (TextView) findViewById(R.id.jifen);
        market_price = (TextView) findViewById(R.id.market_price);
        shop_price = (TextView) findViewById(R.id.shop_price);
        address = (TextView) findViewById(R.id.address);
        goods_name = (TextView) findViewById(R.id.goods_name);
        store_count = (TextView) findViewById(R.id.store_count);
        saves = (TextView) findViewById(R.id.saves);
        shipping_price = (TextView) findViewById(R.id.shipping_price);
        service = (TextView) findViewById(R.id.service);
        shouyi = (TextView) findViewById(R.id.shouyi);

        findViewById(R.id.buy).setOnClickListener(this);
        id = getIntent().getIntExtra("id", -1);
        scope = getIntent().getIntExtra("scope", -1);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);

        // The indicator is dismissed only in the detail request's callbacks, not by the scope
        // request.
        showLoading();
        get_user_scope();

    }
    @Override
    protected void onResume() {
        // Runs on every resume, so the detail reloads after returning from address management or
        // any other screen.
        getGoodsDetail(id);
        super.onResume();
    }


    /**
     * Sets the share button's visibility from the scope the server returns for this token.
     */
    private void get_user_scope() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class)
                .get_user_scope(token)
        .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();

                if (code == 200) {
                    String json = response.body();
                    if (StringUtils.isNotBlank(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int rt = jsonObject.getInt("code");
                            // Only a body code of 1 is acted on; other codes leave the button
                            // unchanged.
                            if (rt == 1) {
                                int scope = jsonObject.getInt("scope");
                                // 99 or 100 hides share, 101 to 103 shows it, and any other value
                                // leaves its current visibility.
                                if (scope == 99 || scope == 100) {
                                    share.setVisibility(View.GONE);
                                } else if (scope == 101
                                        || scope == 102
                                        || scope == 103) {
                                    share.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }

            }

            // Network failures are ignored here; no message is shown.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the package detail and fills the page, or shows the address prompt or the server's
     * message, depending on the body code.
     */
    private void getGoodsDetail(int id) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }


        // Stored in the field so that onDestroy cancels this request and not an older one.
        call = HttpUtils.getRetrofit().create(TMService.class)
                .getGiftPackageGoodsDetail(token, id);

        call.enqueue(new Callback<PackageGoodsDetailBean>() {
            @Override
            public void onResponse(Call<PackageGoodsDetailBean> call, Response<PackageGoodsDetailBean> response) {
                // The loading indicator is dismissed for every HTTP response, before the status is
                // checked.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    final PackageGoodsDetailBean bean = response.body();
                    if (bean != null) {
                        int code1 = bean.getCode();
                        if (code1 == 1) {
                            content = bean.getContent();
                            final ArrayList<Package_ImageBean> list = content.getImages();
                            initBanner(list);
                            final String data = content.getContent();
                            // The prefixed style forces images in the HTML description to full
                            // width; the base URL is null.
                            webView.loadDataWithBaseURL(null,
                                    "</Div><head><style>img{ width:100% !important;}</style></head>" + data,
                                    "text/html", "utf-8", null);

                            goods_name.setText(content.getTitle());
                            shop_price.setText(content.getShop_price());
                            market_price.setText(content.getMarket_price() + "(原价)");

                            shipping_price.setText("运费：" + content.getShipping_price());
                            service.setText(content.getService());

                            String f_jifen = content.getF_jifen();
                            // The points row is shown only when f_jifen differs from "0"; it is
                            // never hidden here.
                            if (!"0".equals(f_jifen)) {
                                jifen_layout.setVisibility(View.VISIBLE);
                                jifen.setText("购买可获得" + f_jifen + "积分");
                            }

                            String f_price = content.getF_price();
                            shouyi.setText("¥" + f_price);

                        } else if (code1 == 2) {
                            showTip();
                        } else {
                            // Any other code shows the server's message in a dialog with one OK
                            // button.
                            String msg = bean.getMsg();
                            new MaterialDialog.Builder(context)
                                    .title("提示")
                                    .positiveText("确定")
                                    .content(msg)
                                    .positiveColor(context.getResources().getColor(R.color.black))
                                    .show();

                        }

                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<PackageGoodsDetailBean> call, Throwable t) {
                // A cancelled call, such as one cancelled in onDestroy, skips the loading and
                // toast updates.
                if (!call.isCanceled()) {
                    dissLoading();
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
        });
    }

    private void showTip() {

        if (builder == null) {
            builder = new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .content("请前往地址管理页填写地址或设置默认地址")
                    .negativeColor(context.getResources().getColor(R.color.black))
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                            goAddress();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            goAddress();
                        }
                    });
            // Not cancelable, so the user has to press a button, and both buttons open address
            // management.
            builder.cancelable(false);

        }
        builder.show();
    }

    private void goAddress() {
        Intent intent = new Intent(context, AdressManageActivity.class);
        intent.putExtra("type", 1);
        // Started for a result with request code 101; onActivityResult only calls super, and the
        // refresh comes from onResume.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setViews() {
        // The WebView is looked up here, and getGoodsDetail loads the description into it.
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();

        // Zoom off, plus a wide viewport with overview mode, fits the page to the screen width.
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

    }


    /**
     * Wraps body HTML in a full document whose viewport meta and image style make images scale to
     * the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.buy:
                // Ignored until content is loaded; passes the package's id, goods ids, address id,
                // the constant 1 and the scope from the Intent.
                if (content != null) {
                    FillOrderActivity.start(context,
                            content.getId(),
                            content.getGoods_ids(),
                            content.getAddress_id(), 1,
                            scope);
                }

                break;
            case R.id.share:
                if (content != null) {
                    Intent intent = new Intent(this, GoodsQRCodeActivity.class);
                    // The id is sent as a string under the package key, with type 2.
                    intent.putExtra("goods_id_package", ""+content.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Maps each image bean to its URL and starts the banner, which switches image every 2500 ms
     * with a centered indicator.
     */
    private void initBanner(ArrayList<Package_ImageBean> list) {

        List<String> list1 = new ArrayList<>();
        for (Package_ImageBean bean : list) {
            list1.add(bean.getImg_url());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list1);
        banner.setDelayTime(2500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows visibility: it starts in onStart and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != call) {
            // Only a request that has already been enqueued is cancelled; onFailure then sees it
            // as cancelled.
            if (call.isExecuted()) {
                call.cancel();
            }
        }

    }
}
