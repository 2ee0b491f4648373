/*
 * Shows one flash-sale item: it reads the sale id, goods id and optional item id from the
 * launching intent, asks the server for the user's scope and for the item's detail, and fills the
 * banner, prices, countdown, address, sales count, HTML description, coupon and freight labels
 * from the reply. The detail reply is kept in the content field and reused when the buy button is
 * pressed. If the scope is 99 or 100 a "not VIP" alert appears. Otherwise a server check of the
 * sale's state either shows an alert or opens a RushBuyDialog, which calls back into buy() or
 * addcar(). buy() passes the chosen count and spec to FillGoodsOrderActivity, and addcar() posts
 * them to the cart.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.GoodsDetal_address;
import com.cymevik.taomi.bean.GoodsImage_listBean;
import com.cymevik.taomi.bean.RushGoodsDetailBean;
import com.cymevik.taomi.bean.RushGoodsDetail_Content;
import com.cymevik.taomi.bean.RushKillBean;
import com.cymevik.taomi.dialog.RushBuyDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.RushBuyListener;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.view.RushCountDownTimerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 限时抢购商品信息页面
 */
public class RushBuyGoodsDetailActivity extends BaseActivity implements View.OnClickListener ,RushBuyListener{


    private Banner banner;
    private TextView market_price;
    private TextView shop_price;
    private TextView shouyi;
    private TextView address;
    private TextView goods_name;
    private int goodsnum = 0;
    private TextView saves;
    private android.content.Intent intent;
    private int goods_id;
    private WebView webView;
    private TextView buy_fprice;
    private TextView no_coupon;
    private TextView freit;
    private String token;
    /**
     * Kept in a field only so onDestroy can cancel the detail request; the scope, sale-check and
     * cart requests are local and are not cancelled.
     */
    private Call<RushGoodsDetailBean> call;
    /**
     * Set only when the detail reply has code 1 and non-null content; onClick skips the sale check
     * while it is null, and buy() and addcar() read it afterwards.
     */
    private RushGoodsDetail_Content content;
    private RushCountDownTimerView timerView;
    private TextView tip;
    /**
     * Built on the first running-sale reply and reused on later presses, so its name, price,
     * image, spec and token are those present at that first build.
     */
    private RushBuyDialog buyDialog;
    private int id;//限时抢购的id
    /**
     * Stays 0 until the scope reply arrives, so a press before then is not blocked by the VIP
     * check in onClick.
     */
    private int scope;
    /**
     * -1 when the intent has no item id; it is then left out of the detail request and is not used
     * as the order's fallback.
     */
    private int item_id;
    private View shouyi_layout;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_rushbuygoodsdetail);
        get_user_scope();
    }


    /**
     * Only a JSON code of 1 updates scope; 401 and 500 show toasts, other HTTP codes, bad JSON and
     * network failures leave scope unchanged.
     */
    private void get_user_scope() {
        // A blank token falls back to the one stored in preferences, and the result is kept for
        // the detail, dialog and cart requests.
        if (StringUtils.isBlank(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200){
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)){
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1==1){
                                // scope 为 99 或 100 时隐藏返利
                                scope = jsonObject.getInt("scope");
                                if (scope==99||scope==100){
                                    buy_fprice.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }else if (code==401){
                    ToastUtil.showL(context,getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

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
        shouyi = (TextView) findViewById(R.id.shouyi);
        address = (TextView) findViewById(R.id.address);
        goods_name = (TextView) findViewById(R.id.goods_name);
        buy_fprice = (TextView) findViewById(R.id.buy_fprice);
        no_coupon = (TextView) findViewById(R.id.no_coupon);
        freit = (TextView) findViewById(R.id.freit);
        shouyi_layout = findViewById(R.id.shouyi_layout);

        // Missing extras default to -1, and id and goods_id are sent to the server as they are
        // even then.
        id = getIntent().getIntExtra("id",-1);
        goods_id = getIntent().getIntExtra("goods_id", -1);
        item_id = getIntent().getIntExtra("item_id", -1);
        saves = (TextView) findViewById(R.id.saves);
        timerView = (RushCountDownTimerView) findViewById(R.id.timerView);
        tip = (TextView) findViewById(R.id.tip);
        showLoading();
        getData(goods_id);
    }

    /**
     * Posts id, goods_id and, when set, item_id with the token; the reply fills the views, and the
     * loading indicator is dismissed on both success and failure.
     */
    private void getData(int goods_id) {
        if (StringUtils.isBlank(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("id",id);
        map.put("goods_id",goods_id);
        if (item_id!=-1){
            map.put("item_id",item_id);
        }
        call = HttpUtils.getRetrofit().create(TMService.class).rush_goods_detail(token, map);
        call.enqueue(new Callback<RushGoodsDetailBean>() {
            @Override
            public void onResponse(Call<RushGoodsDetailBean> call, Response<RushGoodsDetailBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    RushGoodsDetailBean body = response.body();
                    if (null != body) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            content = body.getContent();
                            if (content != null) {
                                //商品原价
                                RushKillBean kill = content.getKill();
                                if (kill != null) {
                                    // goods_name is set here from the kill record, but the
                                    // content's name set further down replaces it whenever content
                                    // is present.
                                    market_price.setText(kill.getGoods_price() + "(原价)");
                                    shop_price.setText(String.valueOf(kill.getPrice()));
                                    goods_name.setText(kill.getGoods_name());
                                    //时间计时器
                                    timeViewInit(kill);
                                }
                                //分享赚

                                String f_price = content.getF_price();
                                // A blank value leaves both views as laid out; a value equal to 0,
                                // such as "0.00", hides the profit row and rebate label; "3.50"
                                // shows "返3.5" from the parsed double and "¥ 3.50" from the raw
                                // text.
                                if (StringUtils.isNotBlank(f_price)) {
                                    double v = Double.valueOf(f_price);
                                    if (v != 0) {
                                        buy_fprice.setText("返" + v);
                                        shouyi.setText("¥ " + f_price);
                                    } else {
                                        shouyi_layout.setVisibility(View.GONE);
                                        buy_fprice.setVisibility(View.GONE);
                                    }
                                }
                                //商品轮播图
                                ArrayList<GoodsImage_listBean> images = content.getImages();
                                initBanner(images);
                                //商品收货地址
                                GoodsDetal_address address = content.getAddress();
                                if (address != null) {
                                    // The four address parts are joined with no separator between
                                    // them.
                                    RushBuyGoodsDetailActivity.this.address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getArea());
                                }
                                //商品名字
                                goods_name.setText(content.getGoods_name());
                                //销量
                                saves.setText("销量： " + content.getSales_sum());
                                //webview
                                String goods_content = content.getGoods_content();
                                // The style prefix forces every image in the HTML description to
                                // the WebView's width; a null base URL makes Android resolve
                                // relative references against about:blank.
                                webView.loadDataWithBaseURL(null, "</Div><head><style>img{ width:100% !important;}</style></head>" + goods_content, "text/html", "utf-8", null);

                                //商品是否可以使用优惠券
                                int no_coupon1 = content.getNo_coupon();
                                // 0 hides the label; any other value shows the "coupons not
                                // allowed" text.
                                if (no_coupon1 == 0) {
                                    no_coupon.setVisibility(View.GONE);
                                } else {
                                    no_coupon.setText("该商品不可用优惠券");
                                }

                                //运费
                                if (content.getYunfei() > 0) {
                                    freit.setText("运费：以下单地区为准");
                                } else {
                                    freit.setText("运费：包邮");
                                }
                            }
                        }else if (code1==2){
                            ToastUtil.showL(context,"商品不存在或已经下架");
                        }
                    }

                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<RushGoodsDetailBean> call, Throwable t) {
                dissLoading();
                // Cancelling in onDestroy also ends here, so the toast is skipped when the call
                // was cancelled.
                if (!call.isCanceled()) {
                    ToastUtil.showL(context, "网络连接失败");
                }
            }
        });
    }


    /**
     * All three times are in seconds. When current_time is past end_time the countdown is hidden
     * and the tip shown, but the split below still runs.
     */
    private void timeViewInit(RushKillBean kill) {

        long current_time = kill.getCurrent_time();
        long end_time = kill.getEnd_time();
        long start_time = kill.getStart_time();//秒
        if (current_time>end_time){
            timerView.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
        }

        // Example: end_time - current_time = 90061 gives day 1, v 3661, hour 1, v1 61, min 1,
        // second 1, so setTime(1, 1, 1, 3).
        long day = (end_time - current_time) / 60 / 60 / 24;
        float v = (end_time - current_time) - (day * 24 * 60 * 60);
        long hour = (long) v / 60 / 60;
        float v1 = v - hour * 60 * 60;
        long min = (long) v1 / 60;
        // The leftover seconds, 0 to 59, plus 2, as the home page's countdown of the sale adds.
        long second = (long) (v1 - min * 60);

        timerView.setTime((int) day, (int) hour, (int) min, (int)(second+2));
        timerView.start();

    }

    /**
     * Takes each image's URL in list order and hands the list to the banner, which loads with
     * Glide and advances every 2500 ms.
     */
    private void initBanner(ArrayList<GoodsImage_listBean> images) {
        ArrayList<String> objects = new ArrayList<>();
        for (GoodsImage_listBean s : images) {
            objects.add(s.getImage_url());
        }

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(objects);
        //设置轮播时间
        banner.setDelayTime(2500);
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    protected void setViews() {

        // Zoom is off, and wide viewport with overview mode fits the page width to the view, which
        // together with the injected img rule fits description images to the screen.
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);                      //禁止缩放
        settings.setUseWideViewPort(true);                  //调整到适合webview大小
        settings.setLoadWithOverviewMode(true);             // 缩放至屏幕的大小

    }


    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a call that was enqueued is cancelled; the timer is stopped so its countdown does
        // not outlive the screen.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (timerView != null) {
            timerView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                // Scopes 99 and 100 are the same values that hide the rebate label; they block
                // buying before any sale check is made.
                if (scope==99||scope==100){
                    showAlert(context,"您还不是VIP");
                }else {
                    // A null content means the detail reply has not filled it, so the press does
                    // nothing.
                    if (content != null) {
                        checkIsEnd();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server by sale id whether the sale is open: code 0 shows "ended", 1 opens the buy
     * dialog, 2 shows "not started", and other codes do nothing.
     */
    private void checkIsEnd() {
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).checkIsEnd(id);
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
                            if (code1 == 0) {
                                showAlert(context, "活动已结束");
                            } else if (code1 == 1) {
                                // The dialog is created once and registers this activity as its
                                // RushBuyListener, so its buy and add-to-cart actions call back
                                // here.
                                if (buyDialog == null) {
                                    buyDialog = new RushBuyDialog(context, content.getGoods_name(),
                                            String.valueOf(content.getKill().getPrice()),
                                            content.getOriginal_img(),
                                            content.getSpec(),
                                            token,
                                            goods_id);
                                    buyDialog.setBuyListener(RushBuyGoodsDetailActivity.this);
                                }
                                buyDialog.show();
                            } else if (code1 == 2) {
                                showAlert(context, "活动尚未开始");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, context.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a single-button dialog titled "提示" with the message s and a black confirm button.
     */
    private void showAlert(Context context, String s) {
        new MaterialDialog.Builder(context)
                .title("提示")
                .positiveText("确定")
                .content(s)
                .positiveColor(context.getResources().getColor(R.color.black)).show();
    }


    /**
     * Banner autoplay runs only while the screen is visible, started here and stopped in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }


    /**
     * The count equal to the limit is allowed; with buy_limit 2, choosing 3 shows "本商品限购 2 件" and
     * no order screen opens.
     */
    @Override
    public void buy() {
        int num = buyDialog.getNum();
        int buy_limit = content.getKill().getBuy_limit();
        if (num>buy_limit){
            showAlert(context,"本商品限购 "+buy_limit+" 件");
            return;
        }

        int item_id = buyDialog.getItem_id();
        Intent intent = new Intent(this, FillGoodsOrderActivity.class);
        intent.putExtra("action", "buy_now");
        // The goods id here comes from the detail content, while addcar() sends the id from the
        // intent.
        intent.putExtra("goods_id", content.getGoods_id());
        intent.putExtra("goods_num", num);
        // An item id of 0 from the dialog means no spec's item was found. The id from the intent is
        // used then, when there is one.
        if (item_id != 0) {//个别商品规格id
            intent.putExtra("item_id", item_id);
        } else {
            if (this.item_id != -1) {
                intent.putExtra("item_id", this.item_id);
            }
        }
        startActivity(intent);
    }

    /**
     * Posts the goods id, the chosen count and, when the dialog gives a non-zero item id, that
     * spec id to the cart with the stored token.
     */
    @Override
    public void addcar() {
        int item_id = buyDialog.getItem_id();
        HashMap<String, String> stringHashMap = new HashMap<>();
        int num = buyDialog.getNum();
        stringHashMap.put("goods_id", String.valueOf(goods_id));
        stringHashMap.put("goods_num", String.valueOf(num));
        if (item_id != 0) {
            stringHashMap.put("item_id", String.valueOf(item_id));
        }

        Call<String> stringCall = HttpUtils.getRetrofit().create(TMService.class).addShopCar(token, stringHashMap);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                // The count is read from the dialog again when the reply arrives,
                                // so a count changed in between is the one added to the cart
                                // total.
                                content.setCart(content.getCart() + buyDialog.getNum());
                            }
                            // The server's message is shown whatever the code, so both success and
                            // refusal reach the user.
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showL(context, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // A 401 here only shows a toast, where the detail and sale-check replies call
                    // Utils.reLogion.
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
