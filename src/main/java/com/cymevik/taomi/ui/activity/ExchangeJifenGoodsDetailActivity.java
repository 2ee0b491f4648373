/*
 * Shows one points-exchange item and hands a purchase on to the order-filling screen. start()
 * packs the item id and type into the Intent, loadContentLayout reads them back, and findViews
 * binds the views, sets up the WebView and fires getData. A successful response is kept in content
 * and drives the text fields, the HTML description and the image banner. Tapping buy opens a
 * DuiHuanBuyDialog built from content, and the dialog calls back into buy(key). buy(key) resolves
 * the chosen spec to an item_id and starts IntegralExChangeFillOrderActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ExJifenGoodsBean;
import com.cymevik.taomi.bean.ExJifenGoodsContentBean;
import com.cymevik.taomi.bean.Spec_jifen;
import com.cymevik.taomi.dialog.DuiHuanBuyDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.DuiHuanBuyListener;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeJifenGoodsDetailActivity extends BaseActivity implements View.OnClickListener, DuiHuanBuyListener {
    private String id;
    private String type;
    private TextView market_price;
    private TextView jifen;
    private TextView xiaoliang;
    private TextView goods_remark;
    private TextView goods_name;
    private ExJifenGoodsContentBean content;
    private WebView webView;
    private Banner banner;
    private DuiHuanBuyDialog dialog;

    /**
     * The extra keys "id" and "type" must match the keys read in loadContentLayout and forwarded
     * again by buy.
     */
    public static void start(Context context, String id, String type) {
        Intent tent = new Intent(context, ExchangeJifenGoodsDetailActivity.class);
        tent.putExtra("id", id);
        tent.putExtra("type", type);
        context.startActivity(tent);
    }

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_exjifengoodsdetail);
        // getData sends these two fields in the request, so they have to be set before findViews
        // triggers the load. A missing extra leaves the field null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        market_price = (TextView) findViewById(R.id.market_price);
        jifen = (TextView) findViewById(R.id.shop_price);
        goods_name = findViewById(R.id.goods_name);
        xiaoliang = (TextView) findViewById(R.id.xiaoliang);
        goods_remark = (TextView) findViewById(R.id.goods_remark);
        webView = findViewById(R.id.webview);
        // Wide viewport plus overview mode scale the server HTML to the screen width, and zoom is
        // turned off so the page keeps that fixed fit.
        WebSettings settings = webView.getSettings();
        //设置不可缩放
        settings.setSupportZoom(false);
        //设置自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);  //自适应屏幕
        banner = findViewById(R.id.banner);
        findViewById(R.id.buy).setOnClickListener(this);
        getData();
    }

    private void getData() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        // The request runs from findViews, so content stays null until a code-1 response arrives;
        // the buy handler ignores taps while content is null.
        HttpUtils.getRetrofit().create(TMService.class).getGoodsInfo(token, id, type).enqueue(new Callback<ExJifenGoodsBean>() {
            @Override
            public void onResponse(Call<ExJifenGoodsBean> call, Response<ExJifenGoodsBean> response) {
                dissLoading();
                // The body is read only for HTTP 200 with a non-null body. Any other status, or a
                // failed call, just dismisses the loading indicator and leaves content null.
                if (response.code() == 200){
                    ExJifenGoodsBean body = response.body();
                    if (body != null){
                        if (body.getCode() == 1){
                            content = body.getContent();
                            goods_name.setText(content.getGoods_name());
                            // The view bound from R.id.shop_price (field jifen) shows the points
                            // cost with a 积分 suffix. market_price is given the shop price with a 元
                            // suffix.
                            jifen.setText(content.getJifen() + "积分");
                            xiaoliang.setText("销量:" + content.getXiaoshou_num());
                            goods_remark.setText(content.getGoods_remark());
                            market_price.setText(content.getShop_price() + "元");
                            // The prefixed style forces every img in the description to 100%
                            // width, so large images fit the fixed viewport. With a null base URL,
                            // only absolute resource URLs resolve.
                            webView.loadDataWithBaseURL(null, "</Div><head><style>img{ width:100% !important;}</style></head>" + content.getGoods_content(), "text/html", "utf-8", null);
                            initBanner(content.getOriginal_img());
                        } else {
                            ToastUtil.showL(context, body.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ExJifenGoodsBean> call, Throwable t) {
                dissLoading();
            }
        });


    }

    /**
     * The image loader must be set before setImages and start, because the Banner loads through it
     * once it starts. Slides advance every 2500 ms.
     */
    private void initBanner(List<String> list) {
        //轮播图
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.setDelayTime(2500);//延迟时间
        banner.setIndicatorGravity(6);//指示器位置
        banner.start();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                // The dialog is built once from the first loaded content and reused; it is only
                // created when original_img is non-null, otherwise dialog stays null and is not
                // shown.
                if (content == null){
                    break;
                }
                if (dialog == null && content.getOriginal_img() != null){
                    dialog = new DuiHuanBuyDialog(this, content.getGoods_name(), content.getJifen(), content.getOriginal_img(),content.getSpec_list(), content.getSpec_jifen());
                    dialog.setBuyListener(this);
                }
                if (dialog != null){
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void buy(String key) {
        // item_id stays "" when no spec key was chosen or when none matches. The loop does not
        // break, so the last matching spec wins. For example, key "a" matching a spec with item_id
        // "7" sends "7".
        String item_id = "";
        if (StringUtils.isNotBlank(key)){
            for (Spec_jifen spec_jifen : content.getSpec_jifen()) {
                if (spec_jifen.getKey().equals(key)){
                    item_id = spec_jifen.getItem_id();
                }
            }
        }
        // The item id and type are passed through unchanged, so the next screen sees the same
        // values this screen was started with.
        Intent intent = new Intent(context, IntegralExChangeFillOrderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

}
