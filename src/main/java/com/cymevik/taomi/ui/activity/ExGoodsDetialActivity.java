/*
 * Shows one exchangeable goods item and lets the user redeem it. The goods id arrives as the
 * "goods_id" int extra set by start. findViews reads it and requests the detail, while
 * loadContentLayout separately fetches the user's scope value. The detail response fills the
 * banner, prices, name, remark, address and WebView body, picking Chinese or alternate-language
 * fields by LanUtils.getLan(), and stores the content object the buy button depends on. A buy tap
 * checks scope, then goBuy asks the server to exchange and, on success, opens
 * FillGoodsOrderActivity; the token field is loaded from SharedPreferences on first need and
 * reused by all three requests.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.GoodsDetailBean;
import com.cymevik.taomi.bean.GoodsDetail_Content;
import com.cymevik.taomi.bean.GoodsDetal_address;
import com.cymevik.taomi.bean.GoodsImage_listBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExGoodsDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launches the detail screen for a goods id; the parameter flag is carried only as the
     * "goods_id" extra, which findViews reads back with -1 as the default.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, ExGoodsDetialActivity.class);
        intent.putExtra("goods_id", flag);
        context.startActivity(intent);
    }

    private Banner banner;
    private TextView goods_name;
    private TextView market_price;
    private TextView shop_price;
    private TextView address;
    private TextView goods_remark;
    private WebView webView;
    private int goods_id;
    /**
     * Kept as a field so onDestroy can cancel the detail request; the scope and exchange calls are
     * local and are not cancelled.
     */
    private Call<GoodsDetailBean> call;
    private String token;
    private TextView buy;
    /**
     * Null until the detail response succeeds with code 1; onClick ignores buy taps while it is
     * null, and goBuy reads the goods id and count from it.
     */
    private GoodsDetail_Content content;
    /**
     * Stays 0 until get_user_scope succeeds, so a buy tap before that response is treated as an
     * unrestricted scope and goes straight to goBuy.
     */
    private int scope;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_exgoodsdetail);

        // Runs independently of the detail request started in findViews; either response may
        // arrive first.
        get_user_scope();


    }

    //获取用户类别
    private void get_user_scope() {
        // Reuses a token already loaded by another request; only a blank field is refilled from
        // SharedPreferences.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = tmService.get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            // Only server code 1 updates scope; any other code or a JSON error
                            // keeps the previous value, initially 0.
                            if (code1 == 1) {
                                scope = jsonObject.getInt("scope");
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

            // Network failure is silent; scope keeps its value.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    @Override
    protected void findViews() {
        banner = (Banner) findViewById(R.id.banner);
        market_price = (TextView) findViewById(R.id.market_price);
        shop_price = (TextView) findViewById(R.id.shop_price);
        address = (TextView) findViewById(R.id.address);
        goods_name = (TextView) findViewById(R.id.goods_name);
        // -1 is the fallback when the extra is missing and is sent to the server as it is.
        goods_id = getIntent().getIntExtra("goods_id", -1);
        goods_remark = (TextView) findViewById(R.id.goods_remark);
        TextView freit = (TextView) findViewById(R.id.freit);

        // For any language other than "cn", static labels are replaced with fixed
        // alternate-language text and both service layouts are hidden.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText("مەھسۇلات تەپسىلاتى");
            TextView dizhi = (TextView) findViewById(R.id.dizhi);
            dizhi.setText("\u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06cb\u0649\u0644\u0649\u0634 \u0642\u06d0\u0644\u0649\u0634 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649");
            TextView guige = (TextView) findViewById(R.id.guige);
            guige.setText("ئۆلچەم");
            TextView yijian = (TextView) findViewById(R.id.yijian);
            yijian.setText("بىر دانە");
            freit.setText(" \u0643\u0649\u0631\u0627 \u06be\u06d5\u0642\u0642\u0649 \uff1a\u0643\u0649\u0631\u0627 \u06be\u06d5\u0642\u0642\u0649\u0646\u0649 \u0643\u06c6\u062a\u06c7\u0631\u06c7\u0634");
            findViewById(R.id.fuwuchengnuo_layout).setVisibility(View.GONE);
            findViewById(R.id.fuwu_layout).setVisibility(View.GONE);
        }

        // The loading indicator is dismissed in onResponse, and in onFailure unless the request
        // was cancelled.
        showLoading();
        getData(goods_id);
    }

    //获取数据
    private void getData(int goods_id) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        call = tmService.sign_goodsdetail(token, goods_id);
        call.enqueue(new Callback<GoodsDetailBean>() {
            @Override
            public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {
                // Dismissed before any status check, so every HTTP response, success or error,
                // clears the loader.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    GoodsDetailBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            // The handling below writes to buy and webView, which are assigned in
                            // setListener and setViews, so both must exist before this response
                            // arrives.
                            content = body.getContent();
                            if (content != null) {//商品详情
                                initBanner(content.getImages());
                                // The R.string.yuanjia text is appended to the market price, e.g.
                                // a price of "99" is shown as "99" followed by that string.
                                market_price.setText(content.getMarket_price() + getString(R.string.yuanjia));
                                shop_price.setText(content.getShop_price());
                                // Zero available units disables the button, but its label is still
                                // set below and shows the count 0.
                                if (content.getSign_goods_num() == 0) {//没有可兑换数量
                                    buy.setEnabled(false);
                                }
                                GoodsDetal_address address = content.getAddress();
                                if ("cn".equals(LanUtils.getLan())) {
                                    // For a count of 3 the label reads "兑换 3 件".
                                    buy.setText("兑换 " + content.getSign_goods_num() + " 件");
                                    goods_name.setText(content.getGoods_name());
                                    goods_remark.setText(content.getGoods_remark());
                                    if (address != null) {
                                        // Address parts are joined with no separator, e.g.
                                        // province "A", city "B", district "C", area "D" give
                                        // "ABCD"; a null address leaves the layout's text.
                                        ExGoodsDetialActivity.this.address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getArea());
                                    }
                                } else {
                                    buy.setText("قاپ ئالماشتۇرغان " + content.getSign_goods_num() + " م");
                                    goods_name.setText(content.getGoods_name_wy());
                                    goods_remark.setText(content.getGoods_remark_wy());
                                    // The alternate layout shows a separate address view, hides
                                    // the default one and writes the same joined address there.
                                    findViewById(R.id.weiyudizhi_layout).setVisibility(View.VISIBLE);
                                    ExGoodsDetialActivity.this.address.setVisibility(View.GONE);
                                    TextView textView = (TextView) findViewById(R.id.address_wy);
                                    if (address != null) {
                                        textView.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getArea());
                                    }
                                }
                                String goods_content = content.getGoods_content();
                                // The prepended style rule stretches every img in the description
                                // to the WebView width; with a null base URL, relative links have
                                // no base.
                                webView.loadDataWithBaseURL(null, "</Div><head><style>img{ width:100% !important;}</style></head>" + goods_content, "text/html", "utf-8", null);
                            }
                        } else if (code1 == 2) {
                            // Code 2 only shows a toast; the views keep their layout defaults.
                            ToastUtil.showL(context, "商品不存在或已经下架");
                        }
                    }
                } else if (code == 401) {//登录过期
                    // An expired login sends the user to log in again.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<GoodsDetailBean> call, Throwable t) {
                // Cancellation comes from onDestroy, so a closing screen gets no loader change or
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                dissLoading();
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }

    @Override
    protected void setViews() {

        //WebView加载web资源
        webView = (WebView) findViewById(R.id.webview);
        // Wide viewport plus overview mode fit the page to the screen width, matching the
        // full-width image rule injected in getData.
        WebSettings settings = webView.getSettings();
        // 不支持缩放
        settings.setSupportZoom(false);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

    }

    /**
     * 将HTML片段包装成完整页面
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}" +
                "*{margin:0px;}" +
                "</style>" +
                "</head>" +
                "<body>";
        String end = "</body>" +
                "</html>";
        return head + bodyHTML + end;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        // buy is assigned here rather than in findViews; the detail callback writes to it, so this
        // must run before that response.
        buy = (TextView) findViewById(R.id.buy);
        buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                if (content != null) {
                    // Scope 99 or 100 shows an alert instead of calling the server.
                    if (scope == 99 || scope == 100) {
                        showAlert(context, "您还不是VIP");
                    } else {
                        goBuy();
                    }

                }
                break;
        }
    }

    //兑换
    private void goBuy() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        String user_id = SharedPreferencesUtil.getInstance().getString("user_id");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        // Sends the goods id from the loaded content, not the launch extra.
        Call<String> call = tmService.sign_exchange(token, user_id, content.getGoods_id());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    try {
                        if (StringUtils.isNotBlank(body)) {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                Intent intent = new Intent(context, FillGoodsOrderActivity.class);
                                intent.putExtra("action", "buy_now");
                                intent.putExtra("goods_id", content.getGoods_id());
                                // The whole available count from the detail is passed as
                                // goods_num, not a quantity the user chose.
                                intent.putExtra("goods_num", content.getSign_goods_num());
                                intent.putExtra("isnotcoupon", 1);//1就是不可用
                                startActivity(intent);
                            } else {
                                String message = jsonObject.getString("message");
                                if (StringUtils.isNotBlank(message)) {
                                    // The dialog is shown only while the activity is not
                                    // finishing, since the response may arrive after the user has
                                    // left.
                                    if (context != null && !((Activity) context).isFinishing()) {
                                        showAlert(context, message);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (code == 500) {
                    ToastUtil.showL(context, "服务器错误");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a one-button notice whose positive action only closes the dialog.
     */
    private void showAlert(Context mContext, String text) {
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .positiveText("确定")
                .content(text)
                .positiveColor(getResources().getColor(R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Maps each image bean to its URL in order and starts the banner with them; slides change
     * every 2500 ms.
     */
    private void initBanner(ArrayList<GoodsImage_listBean> images) {
        ArrayList<String> image_url = new ArrayList<>();
        for (GoodsImage_listBean image : images) {
            image_url.add(image.getImage_url());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(image_url);
        banner.setDelayTime(2500);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        // Auto-play stops in onStop and resumes here, so the carousel does not run while the
        // screen is hidden.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        //结束轮播
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling an executed call triggers onFailure with isCanceled true, which returns early
        // there.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

}
