/*
 * Shows one product's detail page: the id arrives as the "goods_id" intent extra, findViews reads
 * it and requests the detail, and the Retrofit callback fills prices, name, address, the image
 * banner, the HTML description and the collect state into the views. A separate request for the
 * user's scope hides the share and earnings views for scopes 99 and 100, and the stored scope also
 * blocks buying for 99. Clicks go through onClick to the cart screen, the QR-code share screen,
 * the collect toggle or a BuyDialog built on first use. BuyDialog reports back through buy and
 * addcar, which either open the order form or post to the cart and raise the badge count. The
 * pending detail call is kept in a field so onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Collect_statusBean;
import com.cymevik.taomi.bean.GoodsDetailBean;
import com.cymevik.taomi.bean.GoodsDetail_Content;
import com.cymevik.taomi.bean.GoodsDetal_address;
import com.cymevik.taomi.bean.GoodsImage_listBean;
import com.cymevik.taomi.dialog.BuyDialog;
import com.cymevik.taomi.dialog.ShareDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.BuyListener;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every registered view and as BuyDialog's BuyListener, so the
 * dialog's buy and add-to-cart choices come back to this activity.
 */
public class GoodsDetialActivity extends BaseActivity implements View.OnClickListener, BuyListener {
    private View share_img;
    private View share_layout;
    private WebView webView;
    private Banner banner;
    private TextView shoppingcarNum;
    /**
     * Detail from the last successful response; null until it arrives, which is why the buy branch
     * of onClick checks it before building BuyDialog.
     */
    private GoodsDetail_Content content;
    private TextView market_price;
    private TextView shop_price;
    private TextView address;
    private TextView goods_name;
    private TextView goods_remark;
    private TextView buy_fprice;
    private TextView share_fprice;
    private ImageView collection;
    private Intent intent;
    /**
     * User scope from get_user_scope; it stays 0 until that response arrives, so a buy tap before
     * then is not blocked.
     */
    private int scope;
    /**
     * Filled from SharedPreferences under "token" by whichever request runs first, then reused by
     * every later request.
     */
    private String token;
    private ShareDialog shareDialog;
    /**
     * Created on the first buy or cart tap and reused afterwards; buy and addcar read its quantity
     * and item id.
     */
    private BuyDialog buyDialog;
    private int goodsnum=0;
    private TextView shouyi;
    private View shouyi_layout;
    private TextView saves;
    private Collect_statusBean contentCollect_status;
    /**
     * Holds -1 when the intent carries no "goods_id"; the collect click is skipped in that case.
     */
    private int goods_id;
    private int type;

    /**
     * Kept in a field rather than a local so onDestroy can cancel the in-flight detail request.
     */
    private Call<GoodsDetailBean> call;
    private TextView no_coupon;
    private TextView freit;
    private TextView service;
    private View jifen_layout;
    private TextView jifen;

    /**
     * Puts only "goods_id" in the intent, so findViews falls back to its default for "type".
     */
    public static void start(Context context, int goods_id) {
        Intent starter = new Intent(context, GoodsDetialActivity.class);
        starter.putExtra("goods_id", goods_id);
        context.startActivity(starter);
    }

    @Override
    protected void loadContentLayout() {
        setContentView( R.layout.activity_goodsdetail);
        get_user_scope();
    }

    private void get_user_scope() {
        // The token is read from preferences only while it is still blank, so a value already
        // loaded by another request is kept.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The body is taken as a raw string and parsed by hand below; a JSON "code" of 1 means
        // success and then carries an int "scope".
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int i = jsonObject.getInt("code");
                            if (i == 1) {//1成功
                                 scope = jsonObject.getInt("scope");
                                // For scope 99 or 100 the share entry, the saving price, the share
                                // icon and the earnings row are hidden; the value also stays in
                                // the field for the buy check in onClick.
                                if (scope == 99||scope==100) {//99、100 隐藏分享和收益
                                    share_layout.setVisibility(View.GONE);
                                    buy_fprice.setVisibility(View.GONE);
                                    share_img.setVisibility(View.GONE);
                                    shouyi_layout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // Unlike getData, a 401 here only shows the timeout toast and does not start a
                    // new login.
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            // Network failures are ignored here: scope stays 0 and nothing is hidden.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    @Override
    protected void findViews() {
        banner = (Banner) findViewById(R.id.banner);
        shoppingcarNum = (TextView) findViewById(R.id.shoppingcarnum);
        market_price = (TextView) findViewById(R.id.market_price);
        shop_price = (TextView) findViewById(R.id.shop_price);
        shouyi = (TextView) findViewById(R.id.shouyi);
        address = (TextView) findViewById(R.id.address);
        goods_name = (TextView) findViewById(R.id.goods_name);

        goods_remark = (TextView) findViewById(R.id.goods_remark);
        saves = (TextView) findViewById(R.id.saves);
        buy_fprice = (TextView) findViewById(R.id.buy_fprice);
        share_fprice = (TextView) findViewById(R.id.share_fprice);

        share_img = findViewById(R.id.share);
        findViewById(R.id.shoppingcar_layout).setOnClickListener(this);
        service = (TextView) findViewById(R.id.service);
        shouyi_layout = findViewById(R.id.shouyi_layout);
        // -1 is the fallback when the extra is missing; the collect branch of onClick tests for
        // it.
        goods_id = getIntent().getIntExtra("goods_id", -1);
        type = getIntent().getIntExtra("type", 1);

        no_coupon = (TextView) findViewById(R.id.no_coupon);

        freit = (TextView) findViewById(R.id.freit);
        jifen_layout = findViewById(R.id.jifen_layout);
        jifen = (TextView) findViewById(R.id.jifen);


        // Any language other than "cn" gets fixed escaped label strings and loses the
        // service-promise rows; under "cn" the layout's own texts stay.
        if (!"cn".equals(LanUtils.getLan())){
            ((TextView) findViewById(R.id.title)).setText("\u0645\u06d5\u06be\u0633\u06c7\u0644\u0627\u062a \u062a\u06d5\u067e\u0633\u0649\u0644\u0627\u062a\u0649");
            ((TextView) findViewById(R.id.gouwuche)).setText("\u00a0\u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634 \u06be\u0627\u0631\u06cb\u0649\u0633\u0649");
            ((TextView) findViewById(R.id.jiarugouwuche)).setText("\u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634 \u06be\u0627\u0631\u06cb\u0649\u0633\u0649\u063a\u0627 \u0643\u0649\u0631\u06af\u06c7\u0632\u06c7\u0634");
            ((TextView) findViewById(R.id.lijigoumai)).setText("\u062f\u06d5\u0631\u06be\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634");
            ((TextView) findViewById(R.id.fenxiang)).setText("\u0628\u06d5\u06be\u0649\u0631\u0644\u0649\u0646\u0649\u0634");
            ((TextView) findViewById(R.id.shoucang)).setText("\u064a\u0649\u063a\u0649\u067e \u0633\u0627\u0642\u0644\u0627\u0634");
            ((TextView) findViewById(R.id.shouyi_text)).setText("\u067e\u0627\u064a\u062f\u0627");
            // Default freight text for the non-"cn" case; getData replaces it with its own text
            // when the goods' yunfei is positive.
            freit.setText(" \u0643\u0649\u0631\u0627 \u06be\u06d5\u0642\u0642\u0649 \uff1a\u0643\u0649\u0631\u0627 \u06be\u06d5\u0642\u0642\u0649\u0646\u0649 \u0643\u06c6\u062a\u06c7\u0631\u06c7\u0634");
            ((TextView) findViewById(R.id.xiaoliang)).setText("\u0633\u06d0\u062a\u0649\u0644\u0649\u0634 \u0645\u0649\u0642\u062a\u0627\u0631\u0649");
            ((TextView) findViewById(R.id.fuwuchengnuo)).setText("服务承诺");
            ((TextView) findViewById(R.id.dizhi)).setText("\u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06cb\u0649\u0644\u0649\u0634 \u0642\u06d0\u0644\u0649\u0634 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649");
            ((TextView) findViewById(R.id.guige)).setText("\u0626\u06c6\u0644\u0686\u06d5\u0645");
            ((TextView) findViewById(R.id.yijian)).setText("\u0628\u0649\u0631 \u062f\u0627\u0646\u06d5");
            ((TextView) findViewById(R.id.fuwu)).setText("\u0645\u06c7\u0644\u0627\u0632\u0649\u0645\u06d5\u062a");
            // Both service rows are hidden only in this non-"cn" branch, so the label set just
            // above is never visible.
            findViewById(R.id.fuwuchengnuo_layout).setVisibility(View.GONE);
            findViewById(R.id.fuwu_layout).setVisibility(View.GONE);



        }


        // The loading indicator is cleared in onResponse and in onFailure.
        showLoading();
        getData(goods_id);
    }

    /**
     * Fetches the detail for goods_id. On HTTP 200 with body code 1 it fills every detail view
     * from the returned content; body code 2 only shows a toast, HTTP 401 sends the user to log in
     * again through Utils.reLogion, and HTTP 500 shows the server-error toast.
     */
    private void getData(int goods_id) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // Assigned to the field so onDestroy can cancel this exact call.
        call = HttpUtils.getRetrofit().create(TMService.class).getGoodsDetail( token, goods_id);
        call.enqueue(new Callback<GoodsDetailBean>() {
            @Override
            public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    GoodsDetailBean body = response.body();
                    if (body!=null){
                         int code1 = body.getCode();
                        if (code1==1){//1商品存在  2商品不存在或者已经下架
                            content = body.getContent();
                            if (content != null) {

                                // A goods_on_sale of 0 opens a dialog that cannot be cancelled and
                                // whose only button finishes the activity; the code after it still
                                // fills the page behind the dialog.
                                if(content.getGoods_on_sale()==0){//是否下架

                                    new MaterialDialog.Builder(context).positiveText("确定")
                                            .content("抱歉，该商品已下架")
                                            .positiveColor(getResources().getColor(R.color.black))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                     finish();
                                                }
                                            }).cancelable(false).show();

                                }
                                // Badge shows the cart count from the server; addcar later adds to
                                // this same content value.
                                shoppingcarNum.setText(String.valueOf(content.getCart()));
                                // f_price is shown in three places: the saving on the buy button,
                                // the share price and the earnings row.
                                String pice = content.getF_price();
                                GoodsDetal_address address1 = content.getAddress();
                                  if (address1!=null){
                                      // The four address parts are joined with no separator
                                      // between them.
                                      address.setText(address1.getProvince() + address1.getCity()
                                                + address1.getDistrict() + address1.getArea());
                                  }

                                // Language picks the fields: "cn" uses goods_name and
                                // goods_remark, any other language uses the _wy variants and a
                                // separate address row that replaces the plain one.
                                if ("cn".equals(LanUtils.getLan())){
                                    buy_fprice.setText("省¥" + pice);
                                    goods_name.setText(content.getGoods_name());
                                    goods_remark.setText(content.getGoods_remark());
                                    String sql = content.getMarket_price();
                                    market_price.setText(sql+"(原价)");
                                }else {
                                    buy_fprice.setText("\u0626\u0649\u0642\u062a\u0649\u0633\u0627\u062f \u0642\u0649\u0644\u0645\u0627\u0642"+"¥" + pice);
                                    goods_name.setText(content.getGoods_name_wy());
                                    goods_remark.setText(content.getGoods_remark_wy());
                                    String sql = content.getMarket_price();
                                    market_price.setText(sql+"(\u0626\u06d5\u0633\u0644\u0649 \u0628\u0627\u06be\u0627)");

                                    // In the non-"cn" case the address goes to address_wy and the
                                    // plain address view is hidden, so only one of the two rows
                                    // shows.
                                    findViewById(R.id.weiyudizhi_layout).setVisibility(View.VISIBLE);

                                    address.setVisibility(View.GONE);
                                    TextView address_wy = (TextView) findViewById(R.id.address_wy);
                                    if (address1!=null){
                                        address_wy.setText(address1.getProvince() + address1.getCity()
                                                + address1.getDistrict() + address1.getArea());
                                    }

                                }

                                share_fprice.setText("¥" + pice);
                                initBanner(content.getImages());
                                // The shop price is shown as the server sends it, with no currency
                                // sign added, unlike the f_price fields.
                                shop_price.setText(content.getShop_price());
                                shouyi.setText("¥ "+pice);
                                saves.setText(" : " + content.getSales_sum());


                                // Status 2 leaves the icon unselected and any other value selects
                                // it; collect uses the same meaning when it sets status 1 to
                                // selected and 2 to unselected.
                                contentCollect_status = content.getCollect_status();
                                if (contentCollect_status != null) {
                                    if (contentCollect_status.getStatus() == 2) {
                                        collection.setSelected(false);
                                    } else {
                                        collection.setSelected(true);
                                    }
                                }
                                String goods_content = content.getGoods_content();
                                // A style forcing every img to 100% width is placed before the
                                // server's HTML, so images fit the wide viewport set in setViews.
                                webView.loadDataWithBaseURL(null,"</Div><head><style>img{"+" " +
                                        "width:100% !important;"+"}</style></head>" + goods_content, "text/html", "utf-8",null);

                                // 不可用优惠券
                                if (0 == content.getNo_coupon()){
                                    // A no_coupon of 0 hides the notice; any other value shows it
                                    // with the fixed text.
                                    no_coupon.setVisibility(View.GONE);
                                }else {
                                    no_coupon.setText("该商品不可用优惠券");
                                }
                                //运费
                                if (content.getYunfei() > 0 ){
                                    // Only a positive yunfei replaces the freight text; with zero
                                    // or less the text from the layout or from findViews stays.
                                    freit.setText("运费：以下单地区为准");
                                }
                                //服务承诺
                                service.setText(content.getSupply());

                                String f_jifen = content.getF_jifen();
                                // The points row is shown for any f_jifen other than the string
                                // "0"; with "0" it keeps its layout visibility.
                                if ( !"0".equals(f_jifen)){
                                    jifen_layout.setVisibility(View.VISIBLE);
                                    jifen.setText("购买可获得"+f_jifen+"积分");
                                }

                            }
                        }else if (code1==2){
                            // Code 2 shows only a toast, so the page keeps its layout defaults and
                            // stays open.
                            ToastUtil.showL(context,"商品不存在或已经下架");
                        }
                    }
                } else if (code == 401) {
                   // On 401 the user is sent to log in again, which differs from the toast-only
                   // handling in the other requests.
                   Utils.reLogion(context);
                } else if (code == 500) {
                     ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<GoodsDetailBean> call, Throwable t) {
                dissLoading();
                // A call cancelled in onDestroy also ends up here; the isCanceled check keeps the
                // error toast from showing in that case.
                if (!call.isCanceled()) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }

            }
        });
    }


    @Override
    protected void setViews() {
        collection = (ImageView) findViewById(R.id.collection);

        /*-------------------webview-------------*/
        webView = (WebView) findViewById(R.id.webview);
          // Zoom is turned off, and wide viewport with overview mode lets the page fit the screen
          // width.
          WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

    }

    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }


    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.collection_layout).setOnClickListener(this);
        // share_layout is assigned here rather than in findViews; get_user_scope hides it when the
        // scope is 99 or 100.
        share_layout = findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);

        findViewById(R.id.shoppingcar).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One handler for every registered view, chosen by view id.
        int id = view.getId();
        if (id==R.id.shoppingcar_layout){
            // The cart opens MainActivity with type 4.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type",4);
            startActivity(intent);
        }else if (id == R.id.back) {
            finish();
        } else if (id == R.id.share_layout || id == R.id.share) {
            // Both share views open the QR-code screen with the goods id and type 1.
            Intent intent = new Intent(this, GoodsQRCodeActivity.class);
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        else if (id == R.id.collection_layout) {
               // A collect tap is ignored when the intent had no goods id.
               if (goods_id != -1) {
                    collect(goods_id);
                }

        } else if (id == R.id.shoppingcar||id==R.id.buy) {
             // Scope 99 blocks both the cart button and the buy button with a toast; scope 100
             // passes this check.
             if (scope==99) {
                 ToastUtil.showL(context,"请先获取邀请码");
             }else {
                 if (content != null) {
                     // The dialog is built only once, so the name, price, image and spec it holds
                     // come from content at the first tap.
                     if (buyDialog == null) {
                         buyDialog = new BuyDialog(this, content.getGoods_name(), content.getShop_price()
                                 , content.getOriginal_img(), content.getSpec(), token, goods_id);
                         // BuyDialog answers through buy() or addcar() on this activity.
                         buyDialog.setBuyListener(this);
                     }
                     buyDialog.show();
                 }
             }

        }
    }


    /**
     * 收藏
     */
    private void collect(int goods_id) {
        // Sends a collect request for the goods to the server. The response "status" decides the
        // icon: 1 selects it, 2 unselects it, and the icon follows the server's answer, not the
        // local state.
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).collectGoods(token, goods_id);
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
                            // status is read before code1 is checked, so a body without "status"
                            // throws JSONException and skips both the icon update and the failure
                            // toast.
                            int status = jsonObject.getInt("status");
                            if (code1 == 1) {//1成功
                                if (status == 1) {
                                    collection.setSelected(true);
                                } else if (status == 2) {
                                    collection.setSelected(false);
                                }
                            } else {
                                ToastUtil.showL(context, "收藏失败!");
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

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Copies each bean's image_url into a list in the same order, then sets the banner to load the
     * images with GlideImageLoader, change slides every 2500 ms, and start.
     */
    private void initBanner(ArrayList<GoodsImage_listBean> images) {
        ArrayList<String> images1 = new ArrayList<>();
        for (GoodsImage_listBean bean : images) {
            images1.add(bean.getImage_url());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images1);
        banner.setDelayTime(2500);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows visibility: it resumes in onStart and pauses in onStop, after the
        // superclass calls.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }


    /**
     * Called by BuyDialog: opens the order form in "buy_now" mode with content's goods id and the
     * dialog's quantity. item_id is added only when it is non-zero, so for 0 the order screen gets
     * no such extra.
     */
    @Override
    public void buy() {
        int item_id = buyDialog.getItem_id();
        Intent intent = new Intent(this, FillGoodsOrderActivity.class);
        intent.putExtra("action", "buy_now");
        intent.putExtra("goods_id", content.getGoods_id());
        intent.putExtra("goods_num", buyDialog.getNum());
        if (item_id != 0) {
            intent.putExtra("item_id", item_id);
        }
        startActivity(intent);
    }

    private void buy(int item_id) {
        Intent intent = new Intent(this, FillGoodsOrderActivity.class);
        intent.putExtra("action", "buy_now");
        intent.putExtra("goods_id", content.getGoods_id());
        intent.putExtra("goods_num", buyDialog.getNum());
        if (item_id != 0) {
            intent.putExtra("item_id", item_id);
        }
        startActivity(intent);
    }

    /**
     * Called by BuyDialog: posts goods_id, goods_num and, when non-zero, item_id as string fields
     * to the cart endpoint. goods_id here comes from the intent field, not from content.
     */
    @Override
    public void addcar() {
        int item_id = buyDialog.getItem_id();
        HashMap<String, String> map = new HashMap<>();
        int num = buyDialog.getNum();
        map.put("goods_id", String.valueOf(goods_id));
        map.put("goods_num", String.valueOf(num));
        if (item_id != 0) {
            map.put("item_id", String.valueOf(item_id));
        }

        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).addShopCar(token, map);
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
                            if (code1 == 1) {//1 成功
                                // On code 1 the badge grows by the dialog's quantity as read when
                                // the response arrives; for example, cart 3 plus quantity 2 shows
                                // 5.
                                content.setCart(content.getCart() + buyDialog.getNum());
                                shoppingcarNum.setText(String.valueOf(content.getCart()));
                            }
                            // The server's msg is shown as a toast on both success and failure.
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showL(context, msg);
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

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void addCar(int item_id) {
        HashMap<String, String> map = new HashMap<>();
        int num = buyDialog.getNum();
        map.put("goods_id", String.valueOf(goods_id));
        map.put("goods_num", String.valueOf(num));
        if (item_id != 0) {
            map.put("item_id", String.valueOf(item_id));
        }

        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).addShopCar(token, map);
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
                            if (code1 == 1) {//1 成功
                                content.setCart(content.getCart() + buyDialog.getNum());
                                shoppingcarNum.setText(String.valueOf(content.getCart()));
                            }
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showL(context, msg);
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

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
         // Only the stored detail call is cancelled, and only once it has been enqueued; the
         // scope, collect and cart calls are left to finish.
         if (call!=null) {
             if(call.isExecuted()){
                 call.cancel();
             }
         }
     }
}
