/*
 * Builds the shop's home screen from one index request and routes taps on its parts to other
 * screens. initView wires the views, applies the saved language to fixed labels and calls getData,
 * whose callback fills the banner, notice marquee, flash-sale block, new-goods gallery, hot-goods
 * rows and the recommendation grid. A second request, get_user_scope, runs when the fragment is
 * shown or refreshed and stores a scope number that onClick checks before opening member-only
 * screens. The token, user id, scope and flash-sale fields are shared between those callbacks and
 * the click handlers, so clicks behave on whatever the latest responses left there.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.GuessYourLikeAdapter;
import com.cymevik.taomi.adapter.HotGoodsGridAdapter;
import com.cymevik.taomi.adapter.NewGoodsAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.BannerBean;
import com.cymevik.taomi.bean.FlashSaleBean;
import com.cymevik.taomi.bean.GuessYourLikeBean;
import com.cymevik.taomi.bean.HomePageBean;
import com.cymevik.taomi.bean.HomePageContent;
import com.cymevik.taomi.bean.Hot_GoodsBean;
import com.cymevik.taomi.bean.Hot_GoodsListBean;
import com.cymevik.taomi.bean.NewGoodsBean;
import com.cymevik.taomi.bean.NoticeBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.ui.activity.AboutTaomiActivity;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.ui.activity.GoodsListActivity;
import com.cymevik.taomi.ui.activity.HotGoodsActivity;
import com.cymevik.taomi.ui.activity.MainActivity;
import com.cymevik.taomi.ui.activity.RushToBuyActivity;
import com.cymevik.taomi.ui.activity.SearchActivity;
import com.cymevik.taomi.ui.activity.SignInActivity;
import com.cymevik.taomi.ui.activity.UserQRCodeActivity;
import com.cymevik.taomi.ui.activity.VIP399Activity;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.RoundedCornersTransform;
import com.cymevik.taomi.utils.RoundedCornersTransformation;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.view.MarqueeTextView;
import com.cymevik.taomi.view.SnapUpCountDownTimerView;
import com.cymevik.taomi.view.galleryViewPage.views.BannerViewPager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity cast in onAttach; every view setup, Glide call and screen launch here uses it,
     * so onAttach must run before initView.
     */
    private MainActivity activity;
    private BannerViewPager bannerViewPager;
    private Banner banner;
    private LinearLayout tousu;
    private View flash_sale_layout;
    private View notice_layout;
    private MarqueeTextView marqueeText;
    private SnapUpCountDownTimerView timeView;
    private TextView qianggou_tips;
    /**
     * Sign-in animation kept so onResume can restart it after it has finished its three loops.
     */
    private GifDrawable gifDrawable;
    private ImageView activity_img;
    private ImageView qianggou_start;
    /**
     * Latest flash-sale data from getData, read later by the supply button; it stays null until a
     * response carries one, which makes that button show a not-started message.
     */
    private FlashSaleBean flashSale;
    private HotGoodsGridAdapter hotGoodsadapter;
    private LinearLayout hotGoodsLayout;
    private LinearLayout scrollViewLayout;
    private NewGoodsAdapter newGoodsAdapter;
    private RecyclerView recommend_recyclerview;
    private View changelan;
    private PopupWindow popupWindow;
    private RecyclerView hotGoods;
    /**
     * Login token cached from preferences the first time either request finds it blank, then
     * reused by later requests.
     */
    private String token;
    /**
     * Scope number from get_user_scope; it is 0 until a successful response sets it, and onClick
     * gates the promotion and VIP entries on it.
     */
    private int scope;
    /**
     * User id from the index response, passed to the QR code screen by the promotion button.
     */
    private String user_id;
    private TextView tousuTitle;
    public SwipeRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh request is in flight; getData's callbacks clear it and stop the
     * spinner, and onRefresh uses it to avoid starting a second load.
     */
    public boolean isrefreshing = false;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {
    }

    /**
     * Inflates the layout, applies the saved language, sizes the banner and activity image, binds
     * click listeners and loads the local images, then starts the first index request.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_homepage);
        // Language defaults to "cn" when nothing is saved; LanUtils holds it so every later branch
        // on getLan sees the same value.
        String selectLan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
        LanUtils.setLan(selectLan);
        //设置banner比例
        banner = mContentView.findViewById(R.id.banner);
        // The banner is sized to screen width minus 30dp at a 2.24:1 ratio; on a 1080 px screen at
        // density 3 that is 1080 - 90 = 990 px wide and 990 / 2.24 = 441.96, truncated to 441 px
        // high.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
        params.width = width;
        params.height = (int) (width / 2.24);
        flash_sale_layout = mContentView.findViewById(R.id.flash_sale_layout);
        tousu = mContentView.findViewById(R.id.tousu);
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tousuTitle = mContentView.findViewById(R.id.qutousu);
        // Only "cn" gets the Chinese label; any other saved language gets the alternate text.
        if ("cn".equals(LanUtils.getLan())) {
            tousuTitle.setText("投诉热线");
        } else {
            tousuTitle.setText("\u0626\u06d5\u0631\u0632 \u0642\u0649\u0644\u0649\u0634 \u0642\u0649\u0632\u0649\u0642 \u0644\u0649\u0646\u0649\u064a\u0649\u0633\u0649");
        }
        refreshLayout = mContentView.findViewById(R.id.refresh);
        TextView searchLayout = mContentView.findViewById(R.id.searchlayout);
        searchLayout.setOnClickListener(this);
        mContentView.findViewById(R.id.hotgoods_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.abouttaomi).setOnClickListener(this);
        hotGoodsLayout = mContentView.findViewById(R.id.hotgoods_item_layout);
        notice_layout = mContentView.findViewById(R.id.notice_layout);
        marqueeText = mContentView.findViewById(R.id.marqueetext);
        // The size passed is converted from dp to pixels first, so the marquee receives a pixel
        // value.
        marqueeText.setTextSize(ScreenUtils.dip2px(activity, 10));
        marqueeText.setTextColor();
        marqueeText.setTextSpeed(2);
        mContentView.findViewById(R.id.allgoods).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        timeView = mContentView.findViewById(R.id.timerView);
        qianggou_tips = mContentView.findViewById(R.id.qianggou_tips);
        // The countdown tips text uses a font file loaded from the app's assets.
        Typeface mtypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/HuXiaoBo-NanShen.otf");
        qianggou_tips.setTypeface(mtypeface);
        activity_img = mContentView.findViewById(R.id.activity_img);
        // The activity image's height reuses the banner width computed above divided by 2.24, so
        // it matches the banner's proportions.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity_img.getLayoutParams();
        layoutParams.weight = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
        layoutParams.height = (int) (params.width / 2.24);
        ImageView dalibao = mContentView.findViewById(R.id.dalibao);
        dalibao.setOnClickListener(this);
        // Shared options for the static drawables below: cache the decoded resource on disk and
        // crop to fill the view.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop();
        qianggou_start = mContentView.findViewById(R.id.qianggou_start);
        mContentView.findViewById(R.id.openvip).setOnClickListener(this);
        mContentView.findViewById(R.id.pintuan).setOnClickListener(this);
        mContentView.findViewById(R.id.tuiguang).setOnClickListener(this);
        mContentView.findViewById(R.id.supply).setOnClickListener(this);
        scrollViewLayout = mContentView.findViewById(R.id.scrolllayout);
        bannerViewPager = mContentView.findViewById(R.id.gallery);
        ImageView signin = mContentView.findViewById(R.id.signin_layout);
        signin.setOnClickListener(this);
        View tips = mContentView.findViewById(R.id.tips);
        // Each language branch loads its own sign-in animation and gift image; the non-"cn" branch
        // also replaces the fixed section titles and hides the tips view.
        if ("cn".equals(LanUtils.getLan())) {
            if (!GlideUtils.isDestroy(activity)) {
                // A custom target is used instead of loading straight into the view so the result
                // can be checked as a GIF, given a loop count and started by hand; non-GIF results
                // are never shown.
                Glide.with(activity).load(R.drawable.sign).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource instanceof GifDrawable) {
                            gifDrawable = (GifDrawable) resource;
                            // Limits the animation to three loops; onResume restarts it if it has
                            // stopped.
                            gifDrawable.setLoopCount(3);
                            signin.setImageDrawable(resource);
                            gifDrawable.start();
                        }
                    }
                });
                Glide.with(activity).load(R.drawable.libao).apply(requestOptions).into(dalibao);
            }
        } else {
            if (!GlideUtils.isDestroy(activity)) {
                Glide.with(activity).load(R.drawable.sign_wy).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource instanceof GifDrawable) {
                            gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(3);
                            signin.setImageDrawable(resource);
                            gifDrawable.start();
                        }
                    }
                });
                Glide.with(activity).load(R.drawable.libao_wy).apply(requestOptions).into(dalibao);
            }
            // Fixed labels in the layout are overwritten here only in the non-"cn" branch, so the
            // "cn" texts come from the layout itself.
            searchLayout.setText("\u0626\u0649\u0632\u062f\u06d5\u0634 \u0645\u06d5\u0632\u0645\u06c7\u0646\u0649 \u0643\u0649\u0631\u06af\u06c8\u0632\u06c8\u06ad");
            TextView yuyan = mContentView.findViewById(R.id.taomiyoupin);
            yuyan.setText(" \u062a\u0627\u06cb\u0645\u0649 \u0645\u06d5\u06be\u0633\u06c7\u0644\u0627\u062a\u0644\u0649\u0631\u0649");
            TextView libao = mContentView.findViewById(R.id.chaozhilibao);
            libao.setText("\u0686\u0648\u06ad \u0633\u0648\u06cb\u063a\u0627\u062a\u0644\u0649\u0642");
            TextView tuiguang = mContentView.findViewById(R.id.meirituiguang);
            tuiguang.setText("\u0643\u06c8\u0646\u0644\u06c8\u0643 \u062a\u06d5\u06cb\u0633\u0649\u064a\u06d5");
            TextView qianggou = mContentView.findViewById(R.id.qianggouhuodong);
            qianggou.setText("\u062a\u0627\u0644\u0644\u0627\u0646\u063a\u0627\u0646 \u0645\u06d5\u06be\u0633\u06c7\u0644\u0627\u062a");
            TextView tm = mContentView.findViewById(R.id.lianxitaomi);
            tm.setText("\u062a\u0627\u06cb\u0645\u0649  \u0628\u0649\u0644\u06d5\u0646 \u0626\u0627\u0644\u0627\u0642\u0649\u0644\u0649\u0634\u0649\u0634");
            TextView newtext = mContentView.findViewById(R.id.newtext);
            newtext.setText("\u064a\u06d0\u06ad\u0649 \u0645\u06d5\u06be\u0633\u06c7\u0644\u0627\u062a\u0644\u0627\u0631\u0646\u0649 \u0628\u0627\u0632\u0627\u0631\u063a\u0627 \u0633\u06d0\u0644\u0649\u0634");
            TextView rexiao = mContentView.findViewById(R.id.rexiaobaopin);
            rexiao.setText("\u0628\u0627\u0632\u0649\u0631\u0649 \u0626\u0649\u062a\u062a\u0649\u0643 \u0645\u06d5\u06be\u0633\u06c7\u0644\u0627\u062a\u0644\u0627\u0631");
            TextView chakangengduo = mContentView.findViewById(R.id.chakangengduo);
            chakangengduo.setText("\u062a\u06d0\u062e\u0649\u0645\u06c7 \u0643\u06c6\u067e \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634");
            TextView cainixihuan = mContentView.findViewById(R.id.cainixihuan);
            cainixihuan.setText("\u067e\u06d5\u0631\u0632\u0649\u0645\u0686\u06d5 \u064a\u0627\u0642\u062a\u06c7\u0631\u0649\u0633\u0649\u0632");
            TextView zixun = mContentView.findViewById(R.id.zixunkefu);
            zixun.setText("\u062e\u06d0\u0631\u0649\u062f\u0627\u0631\u0644\u0627\u0631 \u0645\u06c7\u0644\u0627\u0632\u0649\u0645\u0649\u062a\u0649");
            tips.setVisibility(View.GONE);
        }
        mContentView.findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutTaomiActivity.class);
                intent.putExtra("url", "https://m.store.example/mobile/Activity/service_info.html");
                startActivity(intent);
            }
        });
        ImageView kefuImg = mContentView.findViewById(R.id.kefuimg);
        if (!GlideUtils.isDestroy(activity)) {
            Glide.with(activity).load(R.drawable.kefu).apply(requestOptions).into(kefuImg);
        }
        ImageView vipgif = mContentView.findViewById(R.id.vipgif);
        ImageView openvipimg = mContentView.findViewById(R.id.openvipimg);
        if (!GlideUtils.isDestroy(activity)) {
            Glide.with(activity).load(R.drawable.vip).apply(requestOptions).into(vipgif);
        }
        recommend_recyclerview = mContentView.findViewById(R.id.recomend_recylerview);
        // Recommendations show as a two-column grid; the adapter is attached later when getData's
        // response arrives.
        recommend_recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
        changelan = mContentView.findViewById(R.id.change_language);
        changelan.setOnClickListener(this);
        // Runs last so every view the callback touches has already been looked up.
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            get_user_scope();
        }
    }

    @Override
    public void onResume() {
        // Fetches scope only when visible, since onHiddenChanged covers the case of being shown
        // later.
        if (!isHidden()) {
            get_user_scope();
        }
        // Restarts the sign-in animation if its three loops finished while the screen was away; it
        // stays null if no GIF has loaded yet.
        if (gifDrawable != null) {
            if (!gifDrawable.isRunning()){
                gifDrawable.start();
            }
        }
        super.onResume();
    }

    /**
     * Requests the home index with the cached token and, on a 200 response whose body code is 1,
     * fills every content section; other HTTP codes 401 and 500 lead to re-login or an error
     * toast.
     */
    private void getData() {
        // A blank token is reloaded from preferences each call, so a token saved after login is
        // picked up on the next request.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<HomePageBean> call = tmService.getIndex(token);
        // The callback runs after the request completes, so it first checks the activity before
        // dismissing its loading dialog.
        call.enqueue(new Callback<HomePageBean>() {
            @Override
            public void onResponse(Call<HomePageBean> call, Response<HomePageBean> response) {
                if (activity != null) {
                    activity.dissLoading();
                }
                // Ends a pull-to-refresh started by onRefresh; a plain load leaves the spinner
                // alone.
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
                int code = response.code();
                if (code == 200) {
                    HomePageBean homePageBean = response.body();
                    if (homePageBean != null) {
                        int res = homePageBean.getCode();
                        // A body code other than 1 leaves every section as it was.
                        if (res == 1) {
                            HomePageContent content = homePageBean.getContent();
                            if (content != null) {
                                user_id = content.getUser_id();
                                String saveId = SharedPreferencesUtil.getInstance().getString("user_id");
                                // The id is saved and set as the push alias only when none is
                                // stored yet, so later loads do not repeat the alias call.
                                if (StringUtils.isNotBlank(user_id) && StringUtils.isBlank(saveId)) {
                                    SharedPreferencesUtil.getInstance().putString("user_id", user_id);
                                    JPushInterface.setAlias(activity, 1, user_id);
                                }
                                final List<BannerBean> lunbo = content.getBanner();
                                // The banner is built only while the host activity is alive, since
                                // initBanner starts Glide loads and auto-play on it.
                                if (activity != null && !activity.isDestroyed()) {
                                    initBanner(lunbo);
                                }
                                NoticeBean notice = content.getNotice();
                                // A null notice hides the whole marquee row; otherwise its title
                                // scrolls in the marquee.
                                if (notice == null) {
                                    notice_layout.setVisibility(View.GONE);
                                } else {
                                    notice_layout.setVisibility(View.VISIBLE);
                                    String title = notice.getTitle();
                                    marqueeText.setText(title);
                                }
                                // Stored in the field so the supply button and the click listener
                                // below see the same object.
                                flashSale = content.getFlashSale();
                                if (flashSale != null) {
                                    flash_sale_layout.setVisibility(View.VISIBLE);
                                    // Rounds chosen corners of the sale image with a 15dp radius
                                    // converted to pixels.
                                    RoundedCornersTransform transform = new RoundedCornersTransform(activity, ScreenUtils.dip2px2(activity, 15));
                                    transform.setNeedCorner(true, false, false, true);
                                    RequestOptions activity_options = new RequestOptions().transform(transform);
                                    String url = flashSale.getAd_code();
                                    if (!GlideUtils.isDestroy(activity)) {
                                        Glide.with(activity).asGif().load(url).apply(activity_options).into(activity_img);
                                    }

                                    // The server time is multiplied by 1000 so it can be compared
                                    // with the start and end times, which are used as they arrive.
                                    final long currenttime = flashSale.getCurrent_time() * 1000;//服务器当前时间
                                    final long end_time = flashSale.getEnd_time();
                                    final long start_time = flashSale.getStart_time();
                                    // A sale whose end time has passed hides the whole section;
                                    // otherwise the start time decides between countdown and
                                    // started state.
                                    if (end_time < currenttime) {
                                        flash_sale_layout.setVisibility(View.GONE);
                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        if (currenttime < start_time) {//抢购没有开始
                                            timeView.setVisibility(View.VISIBLE);
                                            // split the remaining milliseconds into hours, minutes and seconds
                                            float diff = start_time - currenttime;
                                            // With diff = 3,725,500 ms: 3,725,500 / 3,600,000 =
                                            // 1.03, ceil 2, minus 1 gives hour 1; rest = 125,500;
                                            // 125,500 / 60,000 = 2.09, ceil gives minute 3; rest
                                            // minus 120,000 = 5,500, / 1000 = 5.5, ceil gives
                                            // second 6.
                                            long hour = (long) Math.ceil(diff / 1000 / 60 / 60) - 1;
                                            float rest = diff - hour * 60 * 60 * 1000.0F;
                                            long minute = (long) Math.ceil(rest / 1000 / 60);
                                            long second = (long) Math.ceil((long) (rest - (long) ((minute - 1) * 60 * 1000.0F)) / 1000.0F);
                                            // Continuing that example, the timer gets setTime(1,
                                            // 2, 8): minute is reduced by one and second raised by
                                            // two before starting.
                                            timeView.setTime((int) hour, (int) minute - 1, (int) (second + 2));
                                            timeView.start();
                                            if ("cn".equals(LanUtils.getLan())) {
                                                qianggou_tips.setText("活动倒计");
                                            } else {
                                                qianggou_tips.setText("\u062a\u06d5\u062a\u06c7\u0631 \u0633\u0627\u0646\u0627\u0642 \u067e\u0627\u0626\u0627\u0644\u0649\u064a\u0649\u062a\u0649");
                                            }
                                            // Before the start, tapping the sale image only shows
                                            // a not-started toast; the started branch replaces
                                            // this listener.
                                            activity_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ToastUtil.showL(activity, "活动未开始");
                                                }
                                            });
                                        } else {
                                            // Once started, the countdown is hidden and the start
                                            // badge image is shown instead.
                                            qianggou_start.setVisibility(View.VISIBLE);
                                            RequestOptions requestOptions = new RequestOptions()
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop();
                                            if (!GlideUtils.isDestroy(activity)) {
                                                Glide.with(activity).load(R.drawable.qianggou_start).apply(requestOptions).into(qianggou_start);
                                            }
                                            timeView.setVisibility(View.GONE);
                                            if ("cn".equals(LanUtils.getLan())) {
                                                qianggou_tips.setText("活动开始");
                                            } else {
                                                qianggou_tips.setText("\u067e\u0627\u0626\u0627\u0644\u0649\u064a\u06d5\u062a \u0628\u0627\u0634\u0644\u0627\u0646\u062f\u0649");
                                            }
                                            activity_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Link types route as follows: "goods" parses the
                                                    // content as a numeric goods id, "h5" opens a web
                                                    // page at the site host plus the content path,
                                                    // "miaosha" opens the rush-to-buy screen, "list"
                                                    // passes the content as ids; blank, "no" or any
                                                    // other type does nothing.
                                                    String type = flashSale.getLink_type();
                                                    if (StringUtils.isNotBlank(type)) {
                                                        if (!"no".equals(type)) {
                                                            if ("goods".equals(type)) {
                                                                String id = flashSale.getLink_content();
                                                                // The content must be a decimal integer string here;
                                                                // parseInt throws on anything else.
                                                                int goodsId = Integer.parseInt(id);
                                                                GoodsDetialActivity.start(activity, goodsId);
                                                            } else if ("h5".equals(type)) {
                                                                Intent intent = new Intent(activity, AboutTaomiActivity.class);
                                                                intent.putExtra("url", "https://m.store.example" + flashSale.getLink_content());
                                                                startActivity(intent);
                                                            } else if ("miaosha".equals(type)) {
                                                                Intent intent = new Intent(activity, RushToBuyActivity.class);
                                                                startActivity(intent);
                                                            } else if ("list".equals(type)) {
                                                                Intent intent = new Intent(activity, GoodsListActivity.class);
                                                                intent.putExtra("ids", flashSale.getLink_content());
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    flash_sale_layout.setVisibility(View.GONE);
                                }
                                // New goods feed the gallery pager; old pages are removed first so
                                // a refresh does not stack a second set on top.
                                final ArrayList<NewGoodsBean> newGoods = content.getNewGoods();
                                if (bannerViewPager.getChildCount() > 0){
                                    bannerViewPager.removeAllViews();
                                }
                                // The gallery gets page margins, a 5-unit auto-scroll timer, and a
                                // click listener that opens the tapped item's goods detail by
                                // position in the same list.
                                bannerViewPager.initBanner(newGoods, true).addPageMargin(10, 60)
                                        .addStartTimer(5)
                                        .finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                    @Override
                                    public void onBannerClick(int position) {
                                        NewGoodsBean newGoodsBean = newGoods.get(position);
                                        GoodsDetialActivity.start(activity, newGoodsBean.getGoods_id());
                                    }
                                });
                                // Rows are rebuilt from scratch on every load, so existing rows
                                // are removed before new ones are added.
                                if (hotGoodsLayout.getChildCount() > 0){
                                    hotGoodsLayout.removeAllViews();
                                }
                                ArrayList<Hot_GoodsBean> hotGoods = content.getHot_goods();
                                // One inflated row per hot-goods group: a header image with both
                                // top corners rounded at radius 20 after a center crop, and a
                                // horizontal list of that group's goods.
                                for (final Hot_GoodsBean hotGoodsBean : hotGoods) {
                                    View hotItemLayout = LayoutInflater.from(activity).inflate(R.layout.view_homepage_hot, null);
                                    ImageView imageView = hotItemLayout.findViewById(R.id.image);
                                    RecyclerView recyclerView = hotItemLayout.findViewById(R.id.hotgoods_recycler);
                                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(20, 0,
                                            RoundedCornersTransformation.CornerType.TOP_LEFT);
                                    RoundedCornersTransformation transformation1 = new RoundedCornersTransformation(20, 0,
                                            RoundedCornersTransformation.CornerType.TOP_RIGHT);
                                    MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), transformation, transformation1);
                                    if (!GlideUtils.isDestroy(activity)) {
                                        Glide.with(activity).load(hotGoodsBean.getPic()).apply(RequestOptions.bitmapTransform(multiTransformation)).into(imageView);
                                    }
                                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    recyclerView.setLayoutManager(manager);
                                    final ArrayList<Hot_GoodsListBean> goods = hotGoodsBean.getGoods();
                                    // The field is overwritten on each pass, so after the loop it
                                    // holds the last group's adapter; each row's own list keeps
                                    // its own adapter.
                                    hotGoodsadapter = new HotGoodsGridAdapter(activity, goods);
                                    recyclerView.setAdapter(hotGoodsadapter);
                                    hotGoodsadapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(int position, View view) {
                                            // Position indexes the same list handed to this row's
                                            // adapter, so it maps to that row's goods.
                                            Hot_GoodsListBean hot_goodsListBean = goods.get(position);
                                            GoodsDetialActivity.start(activity, hot_goodsListBean.getGoods_id());
                                        }

                                        @Override
                                        public boolean OnItemLongClick(int position, View view) {
                                            return false;
                                        }
                                    });
                                    hotGoodsLayout.addView(hotItemLayout);
                                }
                                // Recommendations are replaced only when the list is present; a
                                // null list leaves the previous grid in place.
                                final List<GuessYourLikeBean> get_like = content.getGet_like();
                                if (get_like != null) {
                                    GuessYourLikeAdapter guessYourLikeAdapter = new GuessYourLikeAdapter(activity, get_like);
                                    recommend_recyclerview.setAdapter(guessYourLikeAdapter);
                                    guessYourLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(int position, View view) {
                                            GuessYourLikeBean guessYourLikeBean = get_like.get(position);
                                            GoodsDetialActivity.start(activity,guessYourLikeBean.getGoods_id());
                                        }

                                        @Override
                                        public boolean OnItemLongClick(int position, View view) {
                                            return false;
                                        }
                                    });
                                }
                            }
                        }
                    }

                } else if (code == 401) {
                    // A 401 sends the user to log in again through the shared helper; a 500 shows
                    // the server-error text; other codes are ignored.
                    Utils.reLogion(activity);
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<HomePageBean> call, Throwable t) {
                if (activity != null) {
                    activity.dissLoading();
                }
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the user's scope as raw JSON text and stores the "scope" number when the body's code
     * is 1; other outcomes leave the previous value.
     */
    private void get_user_scope() {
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
                            int res = jsonObject.getInt("code");
                            // A body missing "code" or "scope" throws JSONException, which is
                            // caught and printed, so scope keeps its last value.
                            if (res == 1) {
                                scope = jsonObject.getInt("scope");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // Unlike getData, a 401 here only shows an expiry message and does not start
                    // re-login.
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Collects each banner entry's ad image into a parallel list so a clicked position maps back
     * to the same entry, then configures and starts the carousel.
     */
    private void initBanner(final List<BannerBean> lunbo) {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < lunbo.size(); i++) {
            BannerBean throughBean = lunbo.get(i);
            images.add(throughBean.getAd_code());
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
               // Click routing matches the flash-sale link types: goods id, web page on the site
               // host, rush-to-buy, or goods list; blank, "no" or unknown types do nothing.
               final BannerBean bannerBean = lunbo.get(position);
               String type = bannerBean.getLink_type();
                Log.e("tag",String.valueOf(type));
               if (StringUtils.isNotBlank(type)){
                   if (!"no".equals(type)){
                       if ("goods".equals(type)){
                           String id = bannerBean.getLink_content();
                           int goodsId = Integer.parseInt(id);
                           GoodsDetialActivity.start(activity, goodsId);
                       }else  if ("h5".equals(type)){
                           Intent intent = new Intent(activity,AboutTaomiActivity.class);
                           intent.putExtra("url","https://m.store.example"+bannerBean.getLink_content());
                           startActivity(intent);
                       }else if ("miaosha".equals(type)){
                           Intent intent = new Intent(activity, RushToBuyActivity.class);
                           startActivity(intent);
                       }else if ("list".equals(type)){
                           Intent intent = new Intent(activity,GoodsListActivity.class);
                           intent.putExtra("ids",bannerBean.getLink_content());
                           startActivity(intent);
                       }
                   }
               }
            }
        });
        // Images load through Glide, rotate every 2000 ms with a centered indicator, and start
        // only after all settings are applied.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    /**
     * Auto-play is tied to the fragment's visible lifetime: started in onStart and stopped in
     * onStop so the carousel does not run off screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the views registered with this listener in initView and the language
        // button; unknown ids fall through without action.
        switch (v.getId()) {
            case R.id.searchlayout:
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.allgoods:
                Intent allIntent = new Intent(activity, HotGoodsActivity.class);
                // Both entries open the same goods screen; the "type" extra is 0 for all goods and
                // 1 for hot goods.
                allIntent.putExtra("type", 0);
                startActivity(allIntent);
                break;
            case R.id.hotgoods_layout:
                Intent hotIntent = new Intent(activity, HotGoodsActivity.class);
                hotIntent.putExtra("type", 1);
                startActivity(hotIntent);
                break;
            case R.id.pintuan:
                Intent pintuan = new Intent(activity, RushToBuyActivity.class);
                startActivity(pintuan);
                break;
            case R.id.tuiguang:
                // Scope 99 or 100 blocks the promotion QR page with a not-a-member message; every
                // other value, including the default 0, opens it with the stored user id.
                if (scope == 99 || scope == 100) {
                    ToastUtil.showL(activity, "您还不是会员");
                } else {
                    Intent intent1 = new Intent(activity, UserQRCodeActivity.class);
                    intent1.putExtra("user_id", user_id);
                    startActivity(intent1);
                }
                break;
            case R.id.abouttaomi:
                Intent intent1 = new Intent(activity, AboutTaomiActivity.class);
                startActivity(intent1);
                break;
            case R.id.supply:
                // Uses the last flash sale from getData with the same link routing as the sale
                // image; null means no sale has loaded and a not-started toast is shown.
                if (flashSale == null) {
                    ToastUtil.showL(activity, "活动尚未开始");
                    return;
                }
                String type = flashSale.getLink_type();
                if (StringUtils.isNotBlank(type)) {
                    if (!"no".equals(type)) {
                        if ("goods".equals(type)) {
                            String id = flashSale.getLink_content();
                            int goodsId = Integer.parseInt(id);
                            GoodsDetialActivity.start(activity, goodsId);
                        } else if ("h5".equals(type)) {
                            Intent intent2 = new Intent(activity, AboutTaomiActivity.class);
                            intent2.putExtra("url", "https://m.store.example" + flashSale.getLink_content());
                            startActivity(intent2);
                        } else if ("miaosha".equals(type)) {
                            Intent intent2 = new Intent(activity, RushToBuyActivity.class);
                            startActivity(intent2);
                        } else if ("list".equals(type)) {
                            Intent intent2 = new Intent(activity, GoodsListActivity.class);
                            intent2.putExtra("ids", flashSale.getLink_content());
                            startActivity(intent2);
                        }
                    }
                }
                break;
            case R.id.signin_layout:
                Intent signIn = new Intent(activity, SignInActivity.class);
                startActivity(signIn);
                break;
            case R.id.openvip:
            case R.id.dalibao:
                // Scope 99 asks for an invite code first, 100 to 103 open the VIP page, and any
                // other value, including the default 0, does nothing.
                if (scope == 99) {
                    Toast.makeText(activity, "请先去获取邀请码", Toast.LENGTH_LONG).show();
                } else if (scope == 100 || scope == 101 || scope == 102 || scope == 103) {
                    Intent vipintent = new Intent(activity, VIP399Activity.class);
                    startActivity(vipintent);
                }
                break;
            case R.id.change_language:
                showPop();
        }
    }

    private void changeLanguage(String language) {
        // Picking the already saved language returns at once, avoiding a needless restart.
        if (SharedPreferencesUtil.getInstance().getString("LAN", "cn").equals(language)) return;
        SharedPreferencesUtil.getInstance().putString("LAN", language);
        LanUtils.setLan(language);
        // The choice is saved, set in LanUtils, and applied to the resources' locale so resource
        // strings follow it as well as the hand-set labels.
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, metrics);
        Intent intent = new Intent(activity, MainActivity.class);
        // Starting the main screen with new-task and clear-task flags drops the current stack, so
        // every screen is rebuilt with the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Shows a small language menu under the language button, offering "aa" and "cn"; the window is
     * created on first use and reused afterwards.
     */
    private void showPop() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_pop, null);
            popupWindow = new PopupWindow(view);
            popupWindow.setWidth(ScreenUtils.dip2px(activity, 90));
            popupWindow.setHeight(ScreenUtils.dip2px(activity, 90));
            // A background drawable is set together with outside-touchable so that a tap outside
            // the window closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            view.findViewById(R.id.weiyu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLanguage("aa");
                }
            });
            view.findViewById(R.id.hanyu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLanguage("cn");
                }
            });
        }
        // Anchored below the language button each time it is shown.
        popupWindow.showAsDropDown(changelan);
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public void onRefresh() {
        if (!isrefreshing) {
            isrefreshing = true;
            getData();
            get_user_scope();
        } else {
            refreshLayout.setRefreshing(false);
        }

    }
}
