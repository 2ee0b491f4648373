/*
 * Builds and drives the shop's home screen inside MainActivity. initView binds and sizes the views
 * and sets labels for "cn" or the alternate language. It then either starts loading at once or,
 * when the stored privacy flag is not "1", shows a privacy dialog whose agreeYin callback
 * initializes the SDKs and starts the same loads. getData fetches one index payload and fills the
 * banner, notice, live-stream ad, flash-sale block with its countdown, new and hot goods and
 * recommendation images, while getGuessYouLike fills a two-column grid page by page as the scroll
 * view reaches its bottom. The requests share a token read lazily from preferences, and their
 * Retrofit callbacks update the paging fields page and isLoadMore, the pull-to-refresh flag
 * isrefreshing and the user scope.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.cymevik.taomi.R;
import com.cymevik.taomi.action.MTApp;
import com.cymevik.taomi.adapter.GuessYourLikeAdapter;
import com.cymevik.taomi.adapter.HotGoodsGridAdapter;
import com.cymevik.taomi.adapter.NewGoodsAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.BannerBean;
import com.cymevik.taomi.bean.FlashSaleBean;
import com.cymevik.taomi.bean.GoodsForYou;
import com.cymevik.taomi.bean.GuessYouLike;
import com.cymevik.taomi.bean.GuessYourLikeBean;
import com.cymevik.taomi.bean.HomePageBean;
import com.cymevik.taomi.bean.HomePageContent;
import com.cymevik.taomi.bean.Hot_GoodsBean;
import com.cymevik.taomi.bean.Hot_GoodsListBean;
import com.cymevik.taomi.bean.NewGoodsBean;
import com.cymevik.taomi.bean.NoticeBean;
import com.cymevik.taomi.dialog.ReadStatusDialog;
import com.cymevik.taomi.dialog.YinsiZhengCeDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.listener.ReadStatusListener;
import com.cymevik.taomi.ui.activity.AboutTaomiActivity;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.ui.activity.GoodsListActivity;
import com.cymevik.taomi.ui.activity.HotGoodsActivity;
import com.cymevik.taomi.ui.activity.MainActivity;
import com.cymevik.taomi.ui.activity.RushToBuyActivity;
import com.cymevik.taomi.ui.activity.SearchActivity;
import com.cymevik.taomi.ui.activity.SignInActivity;
import com.cymevik.taomi.ui.activity.YKTousuRexianActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.RoundedCornersTransform;
import com.cymevik.taomi.utils.RoundedCornersTransformation;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.utils.YKGlideImageLoader;
import com.cymevik.taomi.view.MarqueeTextView;
import com.cymevik.taomi.view.SnapUpCountDownTimerView;
import com.cymevik.taomi.view.galleryViewPage.views.BannerViewPager;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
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
 * 首页界面
 */

public class HomePageFragment2 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ReadStatusListener {

    /**
     * Log tag; in this class only the failure callback of getData logs with it, while the scroll
     * listener uses its own tag.
     */
    private static final String TAG = "HomePageFragment";

    /**
     * Host activity cached by onAttach through a cast, so attaching this fragment to any activity
     * that is not a MainActivity throws ClassCastException; it serves as the Context for sizing,
     * Glide loads, toasts and every navigation intent.
     */
    private MainActivity activity;

    //轮播图
    private Banner banner;

    /**
     * Flash-sale block from the latest successful getData; it stays null until then or when the
     * server sends none. onClick's supply branch and the started-sale image listener both read
     * this field at click time, so a later refresh changes where an already attached listener
     * navigates.
     */
    private FlashSaleBean flashSale;//限时秒杀

    /**
     * Pull-to-refresh container; its spinner is stopped by the getData callbacks, and by onRefresh
     * when a second pull arrives while one is already running.
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * Set by onRefresh and cleared only by the getData callbacks, so while a refresh is running a
     * second pull is turned away instead of starting duplicate requests.
     */
    public boolean isrefreshing = false;

    /**
     * Banner layout params, made square at screen width in initView; params.width is then reused
     * as the base for the ad image heights, width divided by 2.24.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * Pager for the new-goods strip; getData removes its children and reconfigures it on every
     * successful load.
     */
    private BannerViewPager bannerViewPager;

    /**
     * Container that receives one inflated view per hot-goods group; it is emptied before each
     * rebuild so a refresh does not stack duplicates.
     */
    private LinearLayout hotGoodsLayout;

    private MarqueeTextView marqueeText;//消息通知

    /**
     * Wrapper of the marquee; getData hides it when the payload has no notice and shows it
     * otherwise.
     */
    private View notice_layout;

    /**
     * WeChat API handle, created and registered only after privacy consent, either in initView or
     * in agreeYin, before getData runs; the live-stream image click sends its mini-program launch
     * request through it.
     */
    private IWXAPI api;

    /**
     * Whole flash-sale section; hidden when the payload has no sale or when the sale's end time is
     * already behind the current time.
     */
    private View flash_sale_layout;

    /**
     * Countdown shown while the flash sale has not started; getData gives it this fragment, the
     * hours, minutes and seconds, and starts it.
     */
    private SnapUpCountDownTimerView timeView;

    private TextView qianggou_tips; //限时抢购提示

    /**
     * Flash-sale ad image; before the sale starts its click only shows a toast, after the start
     * its click follows the sale's link type.
     */
    private ImageView activity_img;

    /**
     * Start badge, made visible and loaded only in the branch where the sale has already started.
     */
    private ImageView qianggou_start;

    /**
     * Live-stream ad image; getData shows and sizes it when the payload has a mini-studio entry,
     * and otherwise hides it and sets its height to 0.
     */
    private ImageView zhibo_activity_img;

    /**
     * Container for the recommendation images; getData clears and refills it on each successful
     * load.
     */
    private LinearLayout layout_tuijian;

    /**
     * Glide options with resource disk caching and center crop, used for the customer-service
     * icon.
     */
    private RequestOptions options2;

    /**
     * If this drawable is set and not running, onResume starts it again.
     */
    private GifDrawable gifDrawable;

    /**
     * Complaint-hotline title, given a Chinese or alternate-language text in initView.
     */
    private TextView tousuTitle;

    /**
     * Section wrapper for the recommendations; shown when the payload has a recommendation list,
     * hidden when that list is null.
     */
    private View weinituijian_layout;

    /**
     * Read-status dialog, created on the first "need" status and reused afterwards; its agree and
     * notAgree callbacks come back to this fragment.
     */
    private ReadStatusDialog readStatusDialog;

    /**
     * Privacy-policy dialog, created once in initView when consent is missing; it holds a
     * back-reference to this fragment and reports agreeYin or notAgreeYin.
     */
    private YinsiZhengCeDialog readYinsiZhengCeDialog;

    //用于存放商品的recyclerview
    private RecyclerView recommend_recyclerview;

    private RecyclerView hotGoods;//热门商品

    /**
     * Overwritten for every hot-goods group in getData's loop, so after the loop it refers to the
     * adapter of the last group only; each group's RecyclerView keeps its own adapter.
     */
    private HotGoodsGridAdapter hotGoodsadapter;

    /**
     * Guess-you-like adapter, created by the first successful response; later responses either
     * append a page or replace the list through it.
     */
    private GuessYourLikeAdapter adapter;

    /**
     * Complaint-hotline entry; its click opens YKTousuRexianActivity.
     */
    private LinearLayout tousu;

    private LinearLayout scrollViewLayout;

    /**
     * Language switch button; its click reaches onClick, which calls showPop, and the popup is
     * anchored below this view.
     */
    private View changelan;

    /**
     * Language popup, built on the first showPop call and reused afterwards.
     */
    private PopupWindow popupWindow;

    /**
     * Live-stream tip label and icon, toggled together with the live-stream image in getData.
     */
    private TextView zhibo_tips;

    private ImageView zhibo_icon;

    /**
     * Auth token cached from preferences; each request method reloads it when blank, so a token
     * saved after a blank read is picked up by the next request.
     */
    private String token;

    private NewGoodsAdapter newGoodsAdapter;

    /**
     * Guard for scroll paging: set by the scroll listener before it requests the next page, and
     * cleared when a page reaches the existing adapter, when the request fails, or by onRefresh.
     */
    private boolean isLoadMore = false;

    /**
     * User id from the index payload, used once as the push alias when none is stored yet.
     */
    private String user_id;//用户ID

    /**
     * Stays 0 until get_user_scope succeeds; because that request is asynchronous, getData may
     * test the value before the scope arrives.
     */
    private int scope;//用户权限范围，为99、100时不弹出温馨提示

    /**
     * Left empty; every listener is attached inside initView.
     */
    @Override
    protected void setListener() {

    }

    /**
     * Binds every view, localizes labels, sizes the banner and ad images, wires clicks and scroll
     * paging, and finally gates loading on the stored privacy flag. It uses activity for screen
     * sizes, so onAttach must already have run.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Inflates the layout into mContentView; every findViewById below depends on this call
        // coming first.
        setContentView(R.layout.fragment_homepage2);
        tousu = (LinearLayout) mContentView.findViewById(R.id.tousu);

        //点击跳转到我们的投诉热线页面
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YKTousuRexianActivity.class);
                startActivity(intent);
            }
        });
        tousuTitle = (TextView)mContentView.findViewById(R.id.tousutitle);
        // Only the code "cn" selects the Chinese title; any other stored language code gets the
        // alternate-language text. The null checks let the layout omit this view.
        if("cn".equals(LanUtils.getLan())){
            if(tousuTitle!=null){
                tousuTitle.setText("投诉热线");
            }
        }else{
            if(tousuTitle!=null){
                tousuTitle.setText("ئەرز قىلىش قىزىق لىنىيىسى");
            }
        }

        //直播提示
        zhibo_tips = (TextView) mContentView.findViewById(R.id.zhibo_tips);
        zhibo_icon = (ImageView) mContentView.findViewById(R.id.zhibo_icon);
        //在第一次进入app时用来判断切换语言
        LanUtils.setLan(SharedPreferencesUtil.getInstance().getString("LAN","cn"));
        // The banner is made square at the screen width, for example 1080 px wide gives 1080 px
        // high.
        banner = (Banner) mContentView.findViewById(R.id.banner);
        params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = params.width;
        // Section stays in its layout state until getData decides to show or hide it.
        flash_sale_layout = mContentView.findViewById(R.id.flash_sale_layout);
        refreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.refresh);
        TextView searchlayout = (TextView) mContentView.findViewById(R.id.searchlayout);
        // Search and hot-goods clicks go to this fragment's onClick, which dispatches on the view
        // id.
        searchlayout.setOnClickListener(this);
        mContentView.findViewById(R.id.hotgoods_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.abouttaomi).setOnClickListener(this);
        hotGoodsLayout = (LinearLayout) mContentView.findViewById(R.id.hotgoods_item_layout);
        notice_layout = (View) mContentView.findViewById(R.id.notice_layout);
        marqueeText = (MarqueeTextView) mContentView.findViewById(R.id.marqueetext);
        // Marquee text size is 10 dp turned into pixels, for example 30 px at a density of 3, and
        // speed 2f is passed to the custom view as is.
        if (marqueeText != null) {
            marqueeText.setTextSize(ScreenUtils.dip2px(activity, 10));
            marqueeText.setTextColor();
            marqueeText.setTextSpeed(2f);
        }
        //点击进入全部商品界面
        mContentView.findViewById(R.id.allgoods).setOnClickListener(this);
        // A pull gesture calls onRefresh, which reloads all three data sources.
        refreshLayout.setOnRefreshListener(this);
        timeView = (SnapUpCountDownTimerView) mContentView.findViewById(R.id.timerView);
        qianggou_tips = (TextView) mContentView.findViewById(R.id.qianggou_tips);
        activity_img = (ImageView) mContentView.findViewById(R.id.activity_img);
        zhibo_activity_img = (ImageView) mContentView.findViewById(R.id.zhibo_activity_img);
        // The ad images get weight equal to screen width minus 30 dp in pixels, and height equal
        // to the banner width divided by 2.24, so this code must run after params.width is set;
        // for 1080 px that height is (int) 482.14 = 482.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity_img.getLayoutParams();
        layoutParams.weight = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
        layoutParams.height = (int) (params.width / 2.24);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (zhibo_activity_img.getLayoutParams());
        layoutParams2.weight = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
        layoutParams2.height = (int) (params.width / 2.24);
        // Reused later for the customer-service icon.
        options2 = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                centerCrop();
        qianggou_start = (ImageView) mContentView.findViewById(R.id.qianggou_start);
        // Group-buy, promotion and supply clicks are routed to onClick; supply depends on
        // flashSale being loaded.
        mContentView.findViewById(R.id.pintuan).setOnClickListener(this);
        mContentView.findViewById(R.id.tuiguang).setOnClickListener(this);
        mContentView.findViewById(R.id.supply).setOnClickListener(this);
        scrollViewLayout = (LinearLayout) mContentView.findViewById(R.id.scrolllayout);
        weinituijian_layout = (View) mContentView.findViewById(R.id.weinituijian_layout);

        //获取scrollview
        NestedScrollView nestedScrollView = (NestedScrollView) mContentView.findViewById(R.id.scrollView);

        // Paging is driven by scroll position: the bottom is reached when scrollY equals the
        // child's height minus the viewport's height, for example 5000 − 1800 = 3200. The
        // isLoadMore check keeps one page request in flight; page is raised before the request and
        // lowered again by the failure callback.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Log.e("=====", "滑倒底部");
                    if (!isLoadMore) {
                        isLoadMore = true;
                        page++;
                        getGuessYouLike();
                    }
                }
            }
        });
        // New-goods pager, filled by getData.
        bannerViewPager = (BannerViewPager) mContentView.findViewById(R.id.gallery);
        mContentView.findViewById(R.id.signin_layout).setOnClickListener(this);
        layout_tuijian = (LinearLayout) mContentView.findViewById(R.id.layout_weinituijian);

        // For any language other than "cn" the labels are replaced with alternate-language texts
        // and the featured-goods label is hidden; the casts assume each of these ids exists and is
        // a TextView.
        if (!"cn".equals(LanUtils.getLan())) {
            if(searchlayout!=null){
                searchlayout.setText("ئىزدەش مەزمۇنى كىرگۈزۈڭ");
            }


            TextView taomiyoupin = (TextView) mContentView.findViewById(R.id.taomiyoupin);
            if(taomiyoupin!=null){
                taomiyoupin.setText(" تاۋمى مەھسۇلاتلىرى");
            }
            ((TextView) mContentView.findViewById(R.id.meirituiguang)).setText("پايدىغا تىزىملىتىڭ");
            ((TextView) mContentView.findViewById(R.id.qianggouhuodong)).setText("تاللانغان مەھسۇلات");
            ((TextView) mContentView.findViewById(R.id.lianxitaomi)).setText("تاۋمى  بىلەن ئالاقىلىشىش");
            ((TextView) mContentView.findViewById(R.id.newtext)).setText("يېڭى مەھسۇلاتلارنى بازارغا سېلىش");
            ((TextView) mContentView.findViewById(R.id.rexiaobaopin)).setText("بازىرى ئىتتىك مەھسۇلاتلار");
            ((TextView) mContentView.findViewById(R.id.chakangengduo)).setText("تېخىمۇ كۆپ تەكشۈرۈش");
            ((TextView) mContentView.findViewById(R.id.zixunkefu)).setText("خېرىدارلار مۇلازىمىتى");
            ((TextView) mContentView.findViewById(R.id.jingxuanhaowu)).setVisibility(View.GONE);
            ((TextView) mContentView.findViewById(R.id.weinituijian)).setText("سىزگە تەۋسىيە");
        }
        // Customer-service click opens the in-app web page with a fixed service page passed as the
        // "url" extra.
        mContentView.findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutTaomiActivity.class);
                intent.putExtra("url", "https://m.shop.example/mobile/Activity/service_info.html");
                startActivity(intent);
            }
        });
        ImageView kefuimg = (ImageView) mContentView.findViewById(R.id.kefuimg);
        // Loads the bundled customer-service icon with the cached, center-cropped options.
        Glide.with(activity).load(R.drawable.kefu).apply(options2).into(kefuimg);
        recommend_recyclerview = (RecyclerView) mContentView.findViewById(R.id.recomend_recylerview);
        // Guess-you-like results are shown in a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recommend_recyclerview.setLayoutManager(layoutManager);

        //设置切换语言
        changelan = mContentView.findViewById(R.id.change_language);
        // Clicks reach onClick, which opens the language popup.
        changelan.setOnClickListener(this);
        //判断是否用户是否阅读过隐私
        String haveReadYinsizhengce = SharedPreferencesUtil.getInstance().getString("haveReadYinsizhengce");

        // Only the stored value "1" counts as consent; with it the WeChat API is registered and
        // both loads start. A null or any other value defers all of this to the privacy dialog's
        // agreeYin callback.
        if (haveReadYinsizhengce!=null&&haveReadYinsizhengce.equals("1")){
            //初始化微信
            api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            //将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
            //获取首页数据
            getData();
            //猜你喜欢
            getGuessYouLike();
        }else{
            // The dialog is built once and given this fragment both as a field and as its
            // listener, so agreeYin and notAgreeYin land here.
            if(readYinsiZhengCeDialog == null){
                readYinsiZhengCeDialog = new YinsiZhengCeDialog(activity);
                readYinsiZhengCeDialog.homePageFragment2  = this;
                readYinsiZhengCeDialog.setListener(this);
            }
            // Shown until the user agrees or refuses; refusal finishes the host activity.
            readYinsiZhengCeDialog.show();
        }
    }

    /**
     * When the fragment is shown again after being hidden, the user scope is fetched again, but
     * only after privacy consent has been given.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            //判断是否用户是否阅读过隐私
            String haveReadYinsizhengce = SharedPreferencesUtil.getInstance().getString("haveReadYinsizhengce");
            if (haveReadYinsizhengce!=null){
                if(haveReadYinsizhengce.equals("1")){
                    get_user_scope();
                }
            }
        }
    }

    /**
     * 1-based page number for guess-you-like; raised by the scroll listener, lowered on a failed
     * load-more and reset to 1 by onRefresh.
     */
    private int page = 1;

    /**
     * Fetches the user scope on resume only while the fragment is visible and consent is stored,
     * so a hidden tab sends no request; a paused GIF is restarted afterwards.
     */
    @Override
    public void onResume() {
        if(!isHidden()){
            //判断是否用户是否阅读过隐私
            String haveReadYinsizhengce = SharedPreferencesUtil.getInstance().getString("haveReadYinsizhengce");
            if (haveReadYinsizhengce!=null){
                if(haveReadYinsizhengce.equals("1")){
                    get_user_scope();
                }
            }
        }
        if (gifDrawable != null) {
            if (!gifDrawable.isRunning()) {
                gifDrawable.start();
            }
        }
        super.onResume();
    }

    /**
     * 获取猜你喜欢商品
     */
    private void getGuessYouLike() {
        // The cached token is filled from preferences only when blank, so a request may go out
        // with whatever token is stored at that moment.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // Sends the current page and token; the response changes the grid only for HTTP 200 with a
        // non-null body whose code is 1 and whose content is non-null, and any other response
        // leaves the grid as it is.
        HttpUtils.getRetrofit().create(TMService.class).getLike(token, page).enqueue(new Callback<GuessYouLike>() {
            @Override
            public void onResponse(Call<GuessYouLike> call, Response<GuessYouLike> response) {
                // The loading indicator is dismissed before any checks, so it closes whatever the
                // response code.
                if (activity != null) {
                    activity.dissLoading();
                }
                int httpcode = response.code();
                if (httpcode == 200) {
                    GuessYouLike body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        if (1 == code) {
                            final List<GuessYourLikeBean> content = body.getContent();
                            if (content != null) {
                                // The first successful response creates the adapter; its click
                                // listener looks the clicked item up in the list captured from
                                // this response and opens that item's goods detail.
                                if (adapter == null) {
                                    adapter = new GuessYourLikeAdapter(activity, content);
                                    recommend_recyclerview.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(int position, View itemView) {
                                            GuessYourLikeBean bean = content.get(position);
                                            GoodsDetialActivity.start(activity, bean.getGoods_id());
                                        }

                                        @Override
                                        public boolean OnItemLongClick(int position, View itemView) {
                                            return false;
                                        }
                                    });
                                } else {
                                    // Later responses append when they answer a scroll request,
                                    // clearing isLoadMore so the next bottom scroll can ask again,
                                    // and otherwise replace the whole list, as after onRefresh.
                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        adapter.loadMore(content);
                                    } else {
                                        adapter.clear(content);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GuessYouLike> call, Throwable t) {
                // Rolls the page back on a failed load-more, so the next bottom scroll requests
                // the same page again.
                if (isLoadMore) {
                    isLoadMore = false;
                    page--;
                }
            }
        });
    }

    /**
     * 获取首页数据
     */
    private void getData() {
        // Same lazy token read as the other requests.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).getIndex(token).enqueue(new Callback<HomePageBean>() {
            @Override
            public void onResponse(Call<HomePageBean> call, Response<HomePageBean> response) {
                // The loading indicator and the refresh spinner are stopped before the status
                // checks, so they stop for every HTTP code.
                if (activity != null) {
                    activity.dissLoading();
                }
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
                int httpCode = response.code();
                if (httpCode == 200) {

                    final HomePageBean body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        if (code == 1) {
                            //获取到content内容对象
                            HomePageContent content = body.getContent();
                            if (null != content) {
                                // The push alias is set only when the server returns a user id and
                                // none is stored yet; once "user_id" is saved, later loads skip
                                // this call.
                                user_id = content.getUser_id();
                                //极光推送，设置别名。
                                String alias = SharedPreferencesUtil.getInstance().getString("user_id");
                                if (StringUtils.isNotBlank(user_id) && StringUtils.isBlank(alias)) {
                                    SharedPreferencesUtil.getInstance().putString("user_id", user_id);
                                    JPushInterface.setAlias(activity, 1, user_id);
                                }
                                final List<BannerBean> lunbo = content.getBanner();
                                //初始化轮播图
                                if (activity != null && !activity.isDestroyed()) {
                                    initBanner(lunbo);
                                }
                                // A missing notice hides the notice row; otherwise its title
                                // scrolls in the marquee.
                                NoticeBean notice = content.getNotice();
                                if (notice == null) {
                                    notice_layout.setVisibility(View.GONE);
                                } else {
                                    notice_layout.setVisibility(View.VISIBLE);
                                    marqueeText.setText(notice.getTitle());
                                }
                                //处理直播adcode
                                if (content.getMini_studio() != null) {
                                    // Shows the live-stream section and sizes its image like the
                                    // flash-sale image, width divided by 2.24 of the banner width,
                                    // with 15 dp rounding applied to the corners picked by the
                                    // setNeedCorner flags.
                                    zhibo_activity_img.setVisibility(View.VISIBLE);
                                    zhibo_tips.setVisibility(View.VISIBLE);
                                    zhibo_icon.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zhibo_activity_img.getLayoutParams();
                                    layoutParams.weight = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
                                    layoutParams.height = (int) (params.width / 2.24);
                                    zhibo_activity_img.setLayoutParams(layoutParams);
                                    RoundedCornersTransform transform = new RoundedCornersTransform(activity, ScreenUtils.dip2px2(activity, 15));
                                    transform.setNeedCorner(true, false, false, true);
                                    RequestOptions options = new RequestOptions().transform(transform);

                                    // The ad code is loaded as an animated GIF into the
                                    // live-stream image.
                                    Glide.with(activity).asGif().load(content.getMini_studio().getAd_code()).apply(options).into(zhibo_activity_img);
                                    // The click reads the token at click time and puts it into the
                                    // mini-program path query with an Android os_info flag, then
                                    // launches the release build of the mini program through api.
                                    zhibo_activity_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String token = SharedPreferencesUtil.getInstance().getString("token");
                                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                                            req.path = "pages/index/index?os_info=android&token=" + token;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;   // 可选打开 开发版，体验版和正式版
                                            api.sendReq(req);
                                        }
                                    });
                                } else {
                                    // Without a live-stream entry the image, tip and icon are
                                    // hidden and the image height is set to 0 so it takes no
                                    // space.
                                    zhibo_activity_img.setVisibility(View.GONE);
                                    zhibo_tips.setVisibility(View.GONE);
                                    zhibo_icon.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zhibo_activity_img.getLayoutParams();
                                    layoutParams.weight = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 30);
                                    layoutParams.height = 0;
                                    zhibo_activity_img.setLayoutParams(layoutParams);
                                }
                                // Stored in the field so the click listeners and onClick's supply
                                // branch can read it later.
                                flashSale = content.getFlashSale();
                                if (flashSale != null) {
                                    flash_sale_layout.setVisibility(View.VISIBLE);
                                    //处理广告图
                                    RoundedCornersTransform transform = new RoundedCornersTransform(activity, ScreenUtils.dip2px2(activity, 15));
                                    transform.setNeedCorner(true, false, false, true);
                                    RequestOptions options = new RequestOptions().transform(transform);
                                    String ad_code = flashSale.getAd_code();
                                    if (activity != null && !activity.isDestroyed()) {
                                        Glide.with(activity).asGif().load(ad_code).apply(options).into(activity_img);
                                    }

                                    //存放当前时间
                                    long current_time = flashSale.getCurrent_time() * 1000L;
                                    //存放活动结束时间
                                    long end_time = flashSale.getEnd_time();
                                    long start_time = flashSale.getStart_time();
                                    if (end_time < current_time) {
                                        //活动已经结束
                                        flash_sale_layout.setVisibility(View.GONE);
                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        // Not-started branch: the countdown gets this fragment and
                                        // the time left until start.
                                        if (current_time < start_time) {
                                            //活动未开始
                                            //限时抢购倒计时
                                            timeView.setFragment(HomePageFragment2.this);
                                            timeView.setVisibility(View.VISIBLE);
                                            //计算距离活动开始的剩余毫秒数
                                            float distance = (float) (start_time - current_time);
                                            //计算小时位
                                            float hour1 = distance / 1000 / 60 / 60;
                                            long h = (long) Math.ceil(hour1) - 1;
                                            //剩余毫秒数
                                            distance = distance - h * 60 * 60 * 1000f;
                                            float min1 = distance / 1000 / 60;
                                            long min = (long) Math.ceil(min1);
                                            //再次计算剩余时间
                                            distance = (long) (distance - (long) ((min - 1) * 60 * 1000f));

                                            float sec1 = distance / 1000;
                                            long sec = (long) Math.ceil(sec1);
                                            timeView.setTime((int) h, (int) (min - 1), (int) (sec + 2));
                                            timeView.start();
                                            // The tip text follows the current language, Chinese
                                            // for "cn" and the alternate text otherwise.
                                            if ("cn".equals(LanUtils.getLan())) {
                                                qianggou_tips.setText("活动倒计");
                                            } else {
                                                qianggou_tips.setText("تەتۇر ساناق پائالىيىتى");
                                            }
                                            //活动未开始时点击只做提示
                                            activity_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ToastUtil.showL(activity, "活动未开始");
                                                }
                                            });
                                        } else {
                                            // Started branch: the start badge is shown and loaded
                                            // from resources, the countdown is hidden, and the tip
                                            // text changes.
                                            qianggou_start.setVisibility(View.VISIBLE);
                                            RequestOptions options3 = new RequestOptions().
                                                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                                                    centerCrop();
                                            Glide.with(activity).load(R.drawable.qianggou_start).apply(options3).into(qianggou_start);
                                            timeView.setVisibility(View.GONE);
                                            if ("cn".equals(LanUtils.getLan())) {
                                                qianggou_tips.setText("活动开始");
                                            } else {
                                                qianggou_tips.setText("پائالىيەت باشلاندى");
                                            }
                                            //活动开始
                                            //广告图添加点击事件
                                            activity_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //处理广告图点击
                                                    String link_type = flashSale.getLink_type();
                                                    if (StringUtils.isNotBlank(link_type)) {
                                                        //有指定跳转
                                                        if ("no".equals(link_type)) {
                                                            //无指定跳转页面
                                                        } else {
                                                            if ("goods".equals(link_type)) {
                                                                //商品详情
                                                                String link_content = flashSale.getLink_content();
                                                                GoodsDetialActivity.start(activity, Integer.parseInt(link_content));
                                                            } else if ("h5".equals(link_type)) {
                                                                Intent intent = new Intent(activity, AboutTaomiActivity.class);
                                                                intent.putExtra("url", "https://m.shop.example" + flashSale.getLink_content());
                                                                startActivity(intent);
                                                            } else if ("miaosha".equals(link_type)) {
                                                                //秒杀活动
                                                                Intent intent = new Intent(activity, RushToBuyActivity.class);
                                                                startActivity(intent);
                                                            } else if ("list".equals(link_type)) {
                                                                //多个商品展示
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
                                    // Without a flash sale the whole section is hidden.
                                    flash_sale_layout.setVisibility(View.GONE);
                                }

                                //新商品数据
                                ArrayList<NewGoodsBean> newGoods = content.getNewGoods();
                                // Old pages are removed before the pager is configured again, so a
                                // refresh does not add to the previous items; a null list leaves
                                // the pager unchanged.
                                if (newGoods != null) {
                                    if (bannerViewPager.getChildCount() > 0) {
                                        bannerViewPager.removeAllViews();
                                    }
                                    bannerViewPager.initBanner(newGoods, false).addPoint(6).finishConfig();
                                }

                                // Clears the previous hot-goods groups so each load rebuilds the
                                // list from scratch.
                                if (hotGoodsLayout.getChildCount() > 0) {
                                    hotGoodsLayout.removeAllViews();
                                }
                                //热门商品
                                List<Hot_GoodsBean> hot_goods = content.getHot_goods();
                                // For each hot-goods group a row is inflated with a cover image
                                // and a horizontal list of that group's goods, whose item clicks
                                // open the goods detail.
                                for (Hot_GoodsBean hot_goodsBean : hot_goods) {
                                    View viewItem = LayoutInflater.from(activity).inflate(R.layout.view_homepage_hot, null);
                                    ImageView image = (ImageView) viewItem.findViewById(R.id.image);
                                    RecyclerView hotgoods_recycler = (RecyclerView) viewItem.findViewById(R.id.hotgoods_recycler);
                                    /**
                                     * 处理圆角图片
                                     */
                                    //四角等比例圆角
                                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
                                    RoundedCornersTransformation transformation1 = new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT);
                                    RoundedCornersTransformation transformation2 = new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
                                    RoundedCornersTransformation transformation3 = new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);
                                    // The transformations run in order: the image is
                                    // center-cropped first, then each of the four corners is
                                    // rounded with radius 20 and margin 0.
                                    MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), transformation, transformation1, transformation2, transformation3);
                                    Glide.with(activity).load(hot_goodsBean.getPic()).apply(RequestOptions.bitmapTransform(multi)).into(image);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    hotgoods_recycler.setLayoutManager(layoutManager);
                                    final ArrayList<Hot_GoodsListBean> goods = hot_goodsBean.getGoods();
                                    // A new adapter is made per group; each row's listener indexes
                                    // into that group's own goods list.
                                    hotGoodsadapter = new HotGoodsGridAdapter(activity, goods);
                                    hotgoods_recycler.setAdapter(hotGoodsadapter);
                                    hotGoodsadapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(int position, View itemView) {
                                            Hot_GoodsListBean bean = goods.get(position);
                                            GoodsDetialActivity.start(activity, bean.getGoods_id());
                                        }

                                        @Override
                                        public boolean OnItemLongClick(int position, View itemView) {
                                            return false;
                                        }
                                    });
                                    hotGoodsLayout.addView(viewItem);
                                }
                                //判断是否需要处理隐私政策弹窗
                                String read_status = content.getRead_status();
                                // The read-status dialog is skipped for scopes 99 and 100, and
                                // otherwise shown only when read_status is "need"; agreeing
                                // reports the read status to the server.
                                if (scope != 99 && scope != 100) {
                                    if (StringUtils.isNotBlank(read_status)) {
                                        if ("need".equals(read_status)) {
                                            //需要用户显示同意隐私政策
                                            if (readStatusDialog == null) {
                                                readStatusDialog = new ReadStatusDialog(activity);
                                                readStatusDialog.setListener(HomePageFragment2.this);
                                            }
                                            readStatusDialog.show();
                                        }
                                    }
                                }
                            }

                            //为你推荐
                            if (content != null && layout_tuijian != null) {
                                if (layout_tuijian.getChildCount() > 0) {
                                    layout_tuijian.removeAllViews();
                                }
                                //推荐
                                List<GoodsForYou> tui = content.getGoods_for_you();

                                // A non-null list shows the section, and a null list hides it; an
                                // empty list shows the section with no images.
                                if (tui != null) {
                                    if (weinituijian_layout != null) {
                                        if (weinituijian_layout.getVisibility() == View.GONE) {
                                            weinituijian_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    for (final GoodsForYou goodsForYou : tui) {
                                        // One center-cropped image per recommendation, loaded only
                                        // while the activity is alive; its click follows the same
                                        // link-type scheme as the flash-sale image.
                                        ImageView imageView = new ImageView(activity);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        if (!GlideUtils.isDestroy(activity)) {
                                            GlideUtils.glideLoad(activity, goodsForYou.getAd_code(), imageView);
                                        }
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Link types: "no" does nothing, "goods" parses
                                                // link_content as the goods id, "h5" appends
                                                // link_content to the shop site, "miaosha" opens
                                                // rush-buy, "list" passes link_content as "ids", and
                                                // any other type is ignored.
                                                String link_type = goodsForYou.getLink_type();
                                                if (StringUtils.isNotBlank(link_type)) {
                                                    //有指定跳转
                                                    if ("no".equals(link_type)) {
                                                        //无指定跳转页面
                                                    } else {
                                                        if ("goods".equals(link_type)) {
                                                            //商品详情
                                                            String link_content = goodsForYou.getLink_content();
                                                            GoodsDetialActivity.start(activity, Integer.parseInt(link_content));
                                                        } else if ("h5".equals(link_type)) {
                                                            Intent intent = new Intent(activity, AboutTaomiActivity.class);
                                                            intent.putExtra("url", "https://m.shop.example" + goodsForYou.getLink_content());
                                                            startActivity(intent);
                                                        } else if ("miaosha".equals(link_type)) {
                                                            //秒杀活动
                                                            Intent intent = new Intent(activity, RushToBuyActivity.class);
                                                            startActivity(intent);
                                                        } else if ("list".equals(link_type)) {
                                                            //多个商品展示
                                                            Intent intent = new Intent(activity, GoodsListActivity.class);
                                                            intent.putExtra("ids", goodsForYou.getLink_content());
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // The image is added first because a view made in code has
                                        // no layout params until LinearLayout.addView assigns
                                        // default ones; casting getLayoutParams earlier would
                                        // yield null.
                                        layout_tuijian.addView(imageView);
                                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        // Top margin of 10 dp separates stacked images, and the
                                        // height is 170 dp; layoutParams5 is the same object just
                                        // set, so the height edit changes it in place without
                                        // another setLayoutParams call.
                                        layoutParams4.topMargin = ScreenUtils.dip2px(activity, 10);
                                        imageView.setLayoutParams(layoutParams4);
                                        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        layoutParams5.height = ScreenUtils.dip2px(activity, 170);
                                    }
                                } else {
                                    if (weinituijian_layout != null) {
                                        weinituijian_layout.setVisibility(View.GONE);
                                    }
                                }
                            }


                        }
                    }
                } else if (httpCode == 401) {
                    // HTTP 401 hands off to the re-login helper, 500 shows the server-error toast,
                    // and other codes do nothing beyond the cleanup above.
                    Utils.reLogion(activity);
                } else if (httpCode == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<HomePageBean> call, Throwable t) {
                // Network failure runs the same cleanup as a response so neither the loading
                // indicator nor the spinner stays up; String.valueOf logs a null message as
                // "null".
                if (activity != null) {
                    activity.dissLoading();
                }
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * 获取用户权限范围
     */
    private void get_user_scope() {
        // Parses the plain-string body as JSON and updates scope only when code is 1; a missing
        // key or bad JSON throws JSONException, which is printed and leaves the old scope. A 401
        // shows the timeout toast, 500 the server-error toast, and network failure is ignored.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int httpcode = response.code();
                if (httpcode == 200) {
                    String st = response.body();
                    if (StringUtils.isNotBlank(st)) {
                        try {
                            JSONObject jsonObject = new JSONObject(st);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                scope = jsonObject.getInt("scope");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (httpcode == 401) {
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (httpcode == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the banner from the ad codes in order and attaches a click listener that indexes the
     * same list by position, so image i and entry i must stay aligned. The link types follow the
     * same scheme as the other ad clicks, and start() is called last after all settings.
     */
    private void initBanner(final List<BannerBean> lunbo) {
        List<String> images = new ArrayList<String>();
        for (int i = 0; i < lunbo.size(); i++) {
            images.add(lunbo.get(i).getAd_code());
        }

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean bannerBean = lunbo.get(position);
                String link_type = bannerBean.getLink_type();
                //如果有对应的链接进行跳转
                if (StringUtils.isNotBlank(link_type)) {
                    if ("no".equals(link_type)) {
                        //未指定跳转页面
                    } else if ("goods".equals(link_type)) {
                        //商品详情
                        String link_content = bannerBean.getLink_content();
                        GoodsDetialActivity.start(activity, Integer.parseInt(link_content));
                    } else if ("h5".equals(link_type)) {
                        Intent intent = new Intent(activity, AboutTaomiActivity.class);
                        intent.putExtra("url", "https://m.shop.example" + bannerBean.getLink_content());
                        startActivity(intent);
                    } else if ("miaosha".equals(link_type)) {
                        //秒杀活动
                        Intent intent = new Intent(activity, RushToBuyActivity.class);
                        startActivity(intent);
                    } else if ("list".equals(link_type)) {
                        //多个商品展示
                        Intent intent = new Intent(activity, GoodsListActivity.class);
                        intent.putExtra("ids", bannerBean.getLink_content());
                        startActivity(intent);
                    }
                }
            }
        });
        // Images are loaded through the Glide-based loader, slides advance every 2000 ms, and
        // start() must follow every other banner setting.
        banner.setImageLoader(new YKGlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }


    /**
     * Banner autoplay follows the fragment's visible lifecycle, starting in onStart and stopping
     * in onStop, so slides do not advance off screen.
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
     * Dispatches clicks by view id for the views registered in initView; HotGoodsActivity gets
     * type 0 for all goods and type 1 for hot goods, and the language button opens the popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.searchlayout == id) {
            //跳转到搜索界面
            Intent intent = new Intent(activity, SearchActivity.class);
            startActivity(intent);
        } else if (R.id.allgoods == id) {
            //全部商品
            Intent intent = new Intent(activity, HotGoodsActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (R.id.hotgoods_layout == id) {
            Intent intent = new Intent(activity, HotGoodsActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (R.id.pintuan == id) {
            //点击跳转到抢购商品页面
            Intent intent = new Intent(activity, RushToBuyActivity.class);
            startActivity(intent);
        } else if (R.id.tuiguang == id) {
            //点击跳转到签到页面
            Intent intent = new Intent(activity, SignInActivity.class);
            startActivity(intent);
        } else if (R.id.abouttaomi == id) {
            //点击跳转到联系我们
            Intent intent = new Intent(activity, AboutTaomiActivity.class);
            startActivity(intent);
        } else if (R.id.supply == id) {
            // Supply shows a toast while flashSale is null; otherwise it navigates by the sale's
            // link type, the same scheme as the ad image, without checking whether the sale has
            // started.
            if (flashSale == null) {
                ToastUtil.showL(activity, "活动尚未开始");
            } else {
                String link_type = flashSale.getLink_type();
                if (StringUtils.isNotBlank(link_type)) {
                    if ("no".equals(link_type)) {
                        //无指定跳转页面
                    } else if ("goods".equals(link_type)) {
                        //商品详情
                        String link_content = flashSale.getLink_content();
                        GoodsDetialActivity.start(activity, Integer.parseInt(link_content));
                    } else if ("h5".equals(link_type)) {
                        Intent intent = new Intent(activity, AboutTaomiActivity.class);
                        intent.putExtra("url", "https://m.shop.example" + flashSale.getLink_content());
                        startActivity(intent);
                    } else if ("miaosha".equals(link_type)) {
                        //秒杀活动
                        Intent intent = new Intent(activity, RushToBuyActivity.class);
                        startActivity(intent);
                    } else if ("list".equals(link_type)) {
                        //多个商品展示
                        Intent intent = new Intent(activity, GoodsListActivity.class);
                        intent.putExtra("ids", flashSale.getLink_content());
                        startActivity(intent);
                    }
                }
            }
        } else if (R.id.signin_layout == id) {
            //签到功能
            Intent intent = new Intent(activity, SignInActivity.class);
            startActivity(intent);
        } else if (R.id.change_language == id) {
            //切换语言
            showPop();
        }

    }


    /**
     * Does nothing when the requested code matches the stored "LAN" value, which defaults to "cn".
     * Otherwise it stores the code, updates LanUtils and the resource locale, and restarts
     * MainActivity with NEW_TASK and CLEAR_TASK so every screen is rebuilt with the new language.
     */
    private void changeLanguage(String lan) {
        String lan2 = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
        if (lan2.equals(lan)) {
            return;
        }
        SharedPreferencesUtil.getInstance().putString("LAN", lan);
        LanUtils.setLan(lan);
        Locale locale = new Locale(lan);
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, metrics);
        Intent intent = new Intent(activity, MainActivity.class);
        //清空任务栈后重新打开主界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Builds the 90 dp square popup once; the background drawable together with
     * setOutsideTouchable lets a touch outside dismiss it, and its two entries call changeLanguage
     * with "aa" or "cn".
     */
    private void showPop() {
        if (popupWindow == null) {
            View inflater = LayoutInflater.from(activity).inflate(R.layout.home_pop, null);
            popupWindow = new PopupWindow(inflater);
            popupWindow.setWidth(ScreenUtils.dip2px(activity, 90));
            popupWindow.setHeight(ScreenUtils.dip2px(activity, 90));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            inflater.findViewById(R.id.weiyu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLanguage("aa");
                }
            });
            inflater.findViewById(R.id.hanyu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLanguage("cn");
                }
            });

        }
        //显示在切换语言按钮的下方
        popupWindow.showAsDropDown(changelan);
    }


    /**
     * Left empty; all loading starts from initView or the consent callback.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Caches the host as MainActivity before initView runs, since that method and every callback
     * use it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void onUserVisible() {
    }

    /**
     * A fresh pull resets paging to page 1, cancels any load-more state and reloads index data,
     * guess-you-like and scope; a pull while isrefreshing is still true only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (!isrefreshing) {
            isrefreshing = true;
            isLoadMore = false;
            page = 1;
            getData();
            getGuessYouLike();
            get_user_scope();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 同意温馨提示
     */
    @Override
    public void agree() {
        // Agreement in the read-status dialog is reported to the server.
        agreeReadStatus();
    }

    /**
     * 用户同意阅读温馨提示
     */
    private void agreeReadStatus() {
        // Sends the read-status confirmation with the cached token; HTTP 200 needs no further
        // action, 401 and 500 show toasts, and a network failure is ignored.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).setReadStatus(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int httpCode = response.code();
                if (httpCode == 200) {

                } else if (httpCode == 401) {
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (httpCode == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Refusing the read-status notice finishes the host activity.
     */
    @Override
    public void notAgree() {
        activity.finish();
    }

    /**
     * Privacy consent callback: the grant is reported to MobSDK first, the application then starts
     * its SDKs and web view, and only after that are WeChat registered and both loads started,
     * matching the consented branch of initView.
     */
    @Override
    public void agreeYin() {
        //提交隐私政策授权结果
        MobSDK.submitPolicyGrantResult(true);
        ((MTApp)(activity.getApplicationContext())).initSDK();
        ((MTApp)(activity.getApplicationContext())).initWebView();
        //初始化微信
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        //将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        //获取首页数据
        getData();
        //猜你喜欢
        getGuessYouLike();
    }

    /**
     * Refusing the privacy policy finishes the host activity, so the home screen is never loaded
     * without consent.
     */
    @Override
    public void notAgreeYin() {
        activity.finish();
    }

}
