/*
 * Hosts the app's four bottom tabs and swaps their fragments inside one container, starting with
 * the home fragment added in loadContentLayout. Each tab switch either adds or shows the target
 * fragment and hides the one in lastFragment, so lastFragment must always name the visible
 * fragment. Tab highlighting is kept in step by changeIcon and cancelSelected through lastId. On
 * creation it may post a daily sign-in notification, and on every resume it asks the server about
 * the app version, which can reveal a web page or hide the tabs. Two back presses within two
 * seconds call ActivityCollector.finishAll.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevik.taomi.R;
import com.cymevik.taomi.action.ActivityCollector;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.fragment.HomePageFragment2;
import com.cymevik.taomi.ui.fragment.MemberFragment;
import com.cymevik.taomi.ui.fragment.MineFragment;
import com.cymevik.taomi.ui.fragment.NewClassFragment;
import com.cymevik.taomi.ui.fragment.ShoppingcarFragment;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every tab switch below; all transactions use commitAllowingStateLoss, so a commit
     * after the state has been saved does not throw.
     */
    public FragmentManager fm;
    private HomePageFragment2 homePageFragment;
    private MineFragment mineFragment;
    private ShoppingcarFragment shoppingcarFragment;
    public NewClassFragment classFicationFragment;
    private MemberFragment memberFragment;
    /**
     * The fragment currently shown; each switch hides it, so it is set to the home fragment as
     * soon as that fragment is added.
     */
    public Fragment lastFragment;
    private ImageView classFacation, homePage, shoppingCar, mine;
    private TextView theme_txt, recommend_txt, shoppingcar_txt, mine_txt;
    /**
     * View id of the selected tab icon ImageView, not of its layout; cancelSelected compares it
     * against the icon ids.
     */
    private int lastId;
    private View container, tabview;
    private String download_url;
    /**
     * Time of the back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    private WebView webView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_main_layout);
        homePageFragment = new HomePageFragment2();
        fm = getSupportFragmentManager();
        // The home fragment is the first and visible page; lastFragment is set right after, so
        // later switches have something to hide.
        fm.beginTransaction().add(R.id.container, homePageFragment).commitAllowingStateLoss();
        lastFragment = homePageFragment;
        tabview = findViewById(R.id.tabview);
        container = findViewById(R.id.container);
        // Within this class the indicator is dismissed only from the web page's onPageFinished in
        // initWebView.
        showLoading();
        // Defaults to true, so the reminder check runs unless the preference was explicitly stored
        // as false.
        boolean issign = SharedPreferencesUtil.getInstance().getBoolean("issign", true);
        if (issign) {//需要消息提醒
            signTip();
        }
    }

    /**
     * Reminds at most once per calendar day by comparing dates, not raw timestamps. Example:
     * stored 23:59 yesterday and now 00:01 today parse to midnight of two different days, so old
     * is before now and a notification is posted and now is stored. A second launch later the same
     * day gives equal dates and nothing happens. On the first run (-1) it only stores the current
     * time, so no reminder is shown.
     */
    private void signTip() {
        long sign_time = SharedPreferencesUtil.getInstance().getLong("sign_time", -1);
        long currentTime = System.currentTimeMillis();
        if (sign_time != -1) {
            // Formatting each stamp through stampToYMD2 and parsing it back drops the time of day.
            // If that string does not match this pattern, a ParseException skips both the
            // notification and the stored time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date old = sdf.parse(TimeUitls.stampToYMD2(sign_time));
                Date now = sdf.parse(TimeUitls.stampToYMD2(currentTime));
                boolean before = old.before(now);
                if (before) {
                    // Channels exist only from API 26 on. Below that no notification is posted,
                    // but the time is still stored, so the check is spent for the day.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent resultIntent = new Intent(this, SignInActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_UPDATE_CURRENT refreshes any existing pending intent with the same
                        // request code (9) instead of creating a second one.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 9, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Creating a channel again with the same id "1" does not add a duplicate,
                        // so calling this on every launch is harmless.
                        NotificationChannel mChannel = new NotificationChannel("1", "channel", NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager mnotiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mnotiManager.createNotificationChannel(mChannel);
                        Notification.Builder mBuilder = new Notification.Builder(this);
                        mBuilder.setChannelId("1");
                        mBuilder.setAutoCancel(true).
                                setContentTitle("提示").
                                setContentText("您今日尚未签到，点击前去签到")
                                .setContentIntent(resultPendingIntent)
                                .setSmallIcon(R.mipmap.ic_launcher);
                        // A fixed id of 1 means a new reminder replaces an earlier one that is
                        // still showing.
                        mnotiManager.notify(1, mBuilder.build());
                    }
                    // Stored after posting, so later launches on the same day see equal dates and
                    // skip the reminder.
                    SharedPreferencesUtil.getInstance().putLong("sign_time", currentTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferencesUtil.getInstance().putLong("sign_time", currentTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check repeats each time the activity returns to the foreground, not only at
        // creation.
        update();
    }

    /**
     * Sends the stored token, the platform "android" and the app version name, then parses the
     * body as JSON by hand. An inner code of 1 records the download url, 4 and 5 each load a
     * different page into the web view, and HTTP 500 hides the tabs. Network failures are ignored.
     */
    private void update() {
        String version = Utils.getVersionName(this);
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class)
                .updateAPK(token, "android", version)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        if (code == 200) {//请求成功
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    if (code1 == 1) {//有新版本
                                        JSONObject content = jsonObject.getJSONObject("content");
                                        content.getInt("is_on");
                                        download_url = content.getString("url");
                                    } else if (code1 == 4) {
                                        //webview 显示云堆页面
                                        if (webView == null) {
                                            webView = (WebView) findViewById(R.id.webview);
                                            webView.setVisibility(View.VISIBLE);
                                        }
                                        initWebView("https://m.shop-mall.example/mobile/index/yongduye.html");

                                    } else if (code1 == 5) {
                                        //webview 显示升级提醒
                                        if (webView == null) {
                                            webView = (WebView) findViewById(R.id.webview);
                                            webView.setVisibility(View.VISIBLE);
                                        }
                                        initWebView("https://m.shop-mall.example/mobile/index/shengjitixing.html");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (code == 500) {//接口维护
                            // Hides both the tab bar and the fragment container; nothing in this
                            // class makes them visible again.
                            tabview.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }

    /**
     * Configures the web view for wide pages with DOM storage and JavaScript, then loads the url.
     * The client set after loadUrl replaces the first one. Because the page loads asynchronously,
     * it is already in place when onPageFinished fires and dismisses the loading indicator.
     */
    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(true); // 是否可访问本地文件，默认值 true
        settings.setJavaScriptEnabled(true);  //是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        settings.setSupportZoom(false); //是否可以缩放，默认true
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the loading indicator started in loadContentLayout once the page has
                // finished.
                dissLoading();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            if (type == 4) {//到购物车页面
                if (shoppingcarFragment == null) {
                    shoppingcarFragment = new ShoppingcarFragment();
                }
                if (lastFragment != shoppingcarFragment) {
                    FragmentTransaction ft = fm.beginTransaction();
                    // A fragment is added only once and is later shown or hidden, so its state
                    // survives tab switches.
                    if (!shoppingcarFragment.isAdded()) {
                        ft.add(R.id.container, shoppingcarFragment).hide(lastFragment).commitAllowingStateLoss();
                    } else {
                        ft.show(shoppingcarFragment).hide(lastFragment).commitAllowingStateLoss();
                    }
                    lastFragment = shoppingcarFragment;
                    changeIcon(R.id.shoppingcar_layout);
                }
            }
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.mine_layout).setOnClickListener(this);
        findViewById(R.id.homepage_layout).setOnClickListener(this);
        findViewById(R.id.class_layout).setOnClickListener(this);
        findViewById(R.id.shoppingcar_layout).setOnClickListener(this);
        theme_txt = (TextView) findViewById(R.id.theme_txt);
        recommend_txt = (TextView) findViewById(R.id.recommend_txt);
        shoppingcar_txt = (TextView) findViewById(R.id.hoppingcar_txt);
        mine_txt = (TextView) findViewById(R.id.mine_txt);
        homePage = (ImageView) findViewById(R.id.homepage);
        homePage.setSelected(true);
        theme_txt.setSelected(true);
        classFacation = (ImageView) findViewById(R.id.classfacation);
        shoppingCar = (ImageView) findViewById(R.id.shoppingcar);
        mine = (ImageView) findViewById(R.id.mine);
        // Starts lastId at the home icon, matching the selection made just above.
        lastId = homePage.getId();
        //切换语言
        if (!"cn".equals(LanUtils.getLan())) {
            if (theme_txt != null) {
                theme_txt.setText("باش بەت");

            }
            if (recommend_txt != null) {
                recommend_txt.setText("تۈرى");

            }
            if (shoppingcar_txt != null) {
                shoppingcar_txt.setText("\u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634 \u06be\u0627\u0631\u06cb\u0649\u0633\u0649");

            }
            if (mine_txt != null) {
                mine_txt.setText("مەن");

            }

        } else {
            if (shoppingcar_txt != null) {
                shoppingcar_txt.setText("购物车");

            }
            if (recommend_txt != null) {
                recommend_txt.setText("分类");

            }
            if (theme_txt != null) {
                theme_txt.setText("首页");

            }
            if (mine_txt != null) {
                mine_txt.setText("我的");

            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_layout:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                // This guard matters: without it, a tap on the current tab would
                // hide(lastFragment) the very fragment being shown.
                if (lastFragment != mineFragment) {
                    FragmentTransaction ft = fm.beginTransaction();
                    if (!mineFragment.isAdded()) {
                        ft.add(R.id.container, mineFragment).hide(lastFragment).commitAllowingStateLoss();
                    } else {
                        ft.show(mineFragment).hide(lastFragment).commitAllowingStateLoss();
                    }
                    lastFragment = mineFragment;
                    changeIcon(R.id.mine_layout);
                }
                if (homePage != null) {
                    homePage.setImageResource(R.drawable.new_shouye_unselet);
                }
                if (classFacation != null) {
                    classFacation.setImageResource(R.drawable.new_fenlei_unselect);
                }
                if (shoppingCar != null) {
                    shoppingCar.setImageResource(R.drawable.new_gouwuche_unselect);
                }
                if (mine != null) {
                    mine.setImageResource(R.drawable.new_user_select);
                }
                break;

            case R.id.homepage_layout:

                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment2();
                }
                if (lastFragment != homePageFragment) {
                    FragmentTransaction ft = fm.beginTransaction();
                    if (!homePageFragment.isAdded()) {
                        ft.add(R.id.container, homePageFragment).hide(lastFragment).commitAllowingStateLoss();
                    } else {
                        ft.show(homePageFragment).hide(lastFragment).commitAllowingStateLoss();
                    }
                    lastFragment = homePageFragment;
                    changeIcon(R.id.homepage_layout);
                }

                if (homePage != null) {
                    homePage.setImageResource(R.drawable.new_shouye_selet);
                }
                if (classFacation != null) {
                    classFacation.setImageResource(R.drawable.new_fenlei_unselect);
                }
                if (shoppingCar != null) {
                    shoppingCar.setImageResource(R.drawable.new_gouwuche_unselect);
                }
                if (mine != null) {
                    mine.setImageResource(R.drawable.new_user_unselect);
                }
                break;

            case R.id.class_layout:
                if (classFicationFragment == null) {
                    classFicationFragment = new NewClassFragment();
                }
                if (lastFragment != classFicationFragment) {
                    FragmentTransaction ft = fm.beginTransaction();
                    if (!classFicationFragment.isAdded()) {
                        ft.add(R.id.container, classFicationFragment).hide(lastFragment).commitAllowingStateLoss();
                    } else {
                        ft.show(classFicationFragment).hide(lastFragment).commitAllowingStateLoss();
                    }
                    lastFragment = classFicationFragment;
                    changeIcon(R.id.class_layout);
                }
                if (homePage != null) {
                    homePage.setImageResource(R.drawable.new_shouye_unselet);
                }
                if (classFacation != null) {
                    classFacation.setImageResource(R.drawable.new_fenlei_select);

                }
                if (shoppingCar != null) {
                    shoppingCar.setImageResource(R.drawable.new_gouwuche_unselect);
                }
                if (mine != null) {
                    mine.setImageResource(R.drawable.new_user_unselect);
                }
                break;
            case R.id.shoppingcar_layout:
                if (shoppingcarFragment == null) {
                    shoppingcarFragment = new ShoppingcarFragment();
                }
                if (lastFragment != shoppingcarFragment) {
                    FragmentTransaction ft = fm.beginTransaction();
                    if (!shoppingcarFragment.isAdded()) {
                        ft.add(R.id.container, shoppingcarFragment).hide(lastFragment).commitAllowingStateLoss();
                    } else {
                        ft.show(shoppingcarFragment).hide(lastFragment).commitAllowingStateLoss();
                    }
                    lastFragment = shoppingcarFragment;
                    changeIcon(R.id.shoppingcar_layout);
                }
                if (homePage != null) {
                    homePage.setImageResource(R.drawable.new_shouye_unselet);
                }
                if (classFacation != null) {
                    classFacation.setImageResource(R.drawable.new_fenlei_unselect);
                }
                if (shoppingCar != null) {
                    shoppingCar.setImageResource(R.drawable.new_gouwuche_select);
                }
                if (mine != null) {
                    mine.setImageResource(R.drawable.new_user_unselect);
                }
                break;

        }
    }


    /**
     * Maps a tab layout id to its icon and label. Marking the new icon and clearing the old one is
     * done in cancelSelected, which also updates lastId.
     */
    public void changeIcon(int id) {
        if (id != lastId) {
            switch (id) {
                case R.id.homepage_layout:
                    cancelSelected(homePage);
                    theme_txt.setSelected(true);
                    break;
                case R.id.class_layout:
                    cancelSelected(classFacation);
                    recommend_txt.setSelected(true);

                    break;
                case R.id.shoppingcar_layout:
                    cancelSelected(shoppingCar);
                    shoppingcar_txt.setSelected(true);

                    break;
                case R.id.mine_layout:
                    cancelSelected(mine);
                    mine_txt.setSelected(true);

                    break;

            }
        }
    }

    /**
     * Order matters: the new icon is selected first, the switch reads the old lastId to clear the
     * previous icon and label, and only then is lastId overwritten with the new icon's id.
     */
    private void cancelSelected(ImageView image) {
        image.setSelected(true);
        switch (lastId) {
            case R.id.homepage:
                noselected(homePage);
                theme_txt.setSelected(false);
                break;
            case R.id.classfacation:
                noselected(classFacation);
                recommend_txt.setSelected(false);
                break;
            case R.id.shoppingcar:
                noselected(shoppingCar);
                shoppingcar_txt.setSelected(false);
                break;
            case R.id.mine:
                noselected(mine);
                mine_txt.setSelected(false);
                break;

        }
        lastId = image.getId();
    }


    private void noselected(ImageView image) {
        image.setSelected(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //继承了Activity的onKeyDown方法
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                //完全退出应用程序：
                ActivityCollector.finishAll();
            }
            // Consuming the back key stops the default behaviour, so the activity is never
            // finished by a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
