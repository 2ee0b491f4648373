/*
 * Tests MainActivity's home tab in Robolectric against a fresh ShopServer per test. The areas
 * covered are the privacy and membership agreement dialogs, the sections loaded from the server's
 * home data, promotional links, goods lists, the service pages and the version gate. Several tests
 * change the server's JSON state (home, tokens, version) between launches to steer what the next
 * launch or refresh shows. Several also preset SharedPreferencesUtil keys so that a launch skips a
 * dialog or reaches it. The helpers count recycler items, return a web screen's class and last URL
 * as one string, page and tap the banner, and count the dialogs shown by type.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.dialog.ReadStatusDialog;
import com.cymevik.taomi.dialog.YinsiZhengCeDialog;
import com.cymevik.taomi.ui.fragment.HomePageFragment2;
import com.cymevik.taomi.ui.fragment.ShoppingcarFragment;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ShopServer;

/** The home tab's jobs against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject home() {
        // Returns the server's live home object, so a change made through it affects the app's
        // next request.
        return server.getState().getAsJsonObject("home");
    }

    private static int items(Activity activity, int id) {
        // Throws when the view is not a RecyclerView or has no adapter yet.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** A web page's screen, with the address its web view loaded. */
    private static String page(Activity page, int webView) {
        // Joins the screen's simple class name and its WebView's last loaded URL with a space. One
        // equality check then proves both which screen opened and what it loaded.
        return page.getClass().getSimpleName() + " " + shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** Turns the banner to this page and taps it. */
    private static Activity tapBanner(Activity main, int position) {
        Banner banner = main.findViewById(R.id.banner);
        // Autoplay is stopped so the pager stays on the chosen page. The pager is taken to be the
        // banner's first child.
        banner.stopAutoPlay();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(position, false);
        AppHost.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages attached as children. Only the child whose left
            // edge equals the scroll offset is the page in view, so only that one is tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
            }
        }
        return AppHost.follow(main);
    }

    private static int shown(Class<? extends Dialog> type) {
        int count = 0;
        // ShadowDialog.getShownDialogs lists every dialog shown during the test, not just those
        // still open. A dialog asked for again on a second launch would therefore count 2.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += type.isInstance(dialog) ? 1 : 0;
        }
        return count;
    }

    /** The privacy agreement on the first start, its links, and agreeing, which loads the home page. */
    @Test
    public void theFirstStartAsksForThePrivacyAgreement() {
        // Sets first to false and stores a token, but leaves haveReadYinsizhengce unset (unlike
        // the next test), so the launch shows the privacy dialog.
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Activity main = AppHost.launch();
        assertEquals(1, shown(YinsiZhengCeDialog.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is loaded yet, so the supply tile only says so.
        tap(main, R.id.supply);
        assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
        // Both links open AboutTaomiActivity, each on its own agreement page, while the dialog
        // stays up.
        tap(dialog.findViewById(R.id.text1));
        assertEquals("AboutTaomiActivity https://m.store-site.example/yonghuxieyi/?app_lan=cn", page(AppHost.follow(main), R.id.webview));
        tap(dialog.findViewById(R.id.text));
        assertEquals("AboutTaomiActivity https://m.store-site.example/protocol.html?app_lan=cn", page(AppHost.follow(main), R.id.webview));

        // Agreeing closes the dialog, and the home data then loads four recommendation tiles.
        tap(dialog.findViewById(R.id.agree));
        assertFalse(dialog.isShowing());
        assertEquals(4, items(main, R.id.recomend_recylerview));
        // A second launch does not ask again; the count of privacy dialogs shown stays 1.
        AppHost.launch();
        assertEquals(1, shown(YinsiZhengCeDialog.class));
    }

    /** A member who has not agreed to the membership agreement is asked once, after a log-in. */
    @Test
    public void aNewMemberAgreesToTheMembershipAgreement() {
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        // haveReadYinsizhengce set to "1" skips the privacy dialog. Logging in with this phone
        // number shows the membership dialog once.
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        Activity main = AppHost.follow(AppHost.login("13800000003", "123456"));
        assertTrue(main instanceof MainActivity);
        assertEquals(1, shown(ReadStatusDialog.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.agree));
        assertFalse(dialog.isShowing());

        // The agreement holds across launches, so no second membership dialog appears.
        AppHost.launch();
        assertEquals(1, shown(ReadStatusDialog.class));
    }

    @Test
    public void disagreeingWithEitherAgreementClosesTheMainScreen() {
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Activity main = AppHost.launch();
        // Refusing the privacy dialog finishes the main screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.no_agree));
        assertTrue(main.isFinishing());

        // Token t1003 is added for user 1003 at run time. That launch still asks for the
        // membership agreement, and refusing it also finishes the main screen.
        server.getState().getAsJsonObject("tokens").addProperty("t1003", 1003);
        main = AppHost.launchSignedIn("t1003");
        assertFalse(main.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.no_agree));
        assertTrue(main.isFinishing());
    }

    /** The home page's sections from the server, more "guess you like" at the bottom, and a refresh. */
    @Test
    public void theHomePageShowsTheServersSections() {
        Activity main = AppHost.launchSignedIn("t1001");
        // Signing in stores the user id in the preferences as text.
        assertEquals("1001", SharedPreferencesUtil.getInstance().getString("user_id"));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.flash_sale_layout).getVisibility());
        // The sale has started, so the tips show the started label rather than the countdown
        // label.
        assertEquals("活动开始", ((TextView) main.findViewById(R.id.qianggou_tips)).getText().toString());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.hotgoods_item_layout)).getChildCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.layout_weinituijian)).getChildCount());
        assertEquals(4, items(main, R.id.recomend_recylerview));

        NestedScrollView scroll = main.findViewById(R.id.scrollView);
        // Scrolls to the very bottom, which is the content height minus the viewport height.
        // Reaching the bottom loads four more tiles, taking the count from 4 to 8.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppHost.idle();
        assertEquals(8, items(main, R.id.recomend_recylerview));

        scroll.scrollTo(0, 0);
        // One hot goods is removed in the server's data, then onRefresh is called on the current
        // fragment. The refresh reloads from the first page, so the hot goods drop to 1 and the
        // tiles go back to 4.
        home().getAsJsonArray("hot_goods").remove(1);
        ((HomePageFragment2) ((MainActivity) main).lastFragment).onRefresh();
        AppHost.idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.hotgoods_item_layout)).getChildCount());
        assertEquals(4, items(main, R.id.recomend_recylerview));
    }

    /** The banner, the flash sale, a recommendation and the supply tile open what their links name. */
    @Test
    public void promotionalLinksOpenTheirTargets() {
        Activity main = AppHost.launchSignedIn("t1001");
        // Banner page 0 links to goods 101, page 1 to a list of three goods, page 2 to the flash
        // sale, and page 3 to the service web page.
        Activity goods = tapBanner(main, 0);
        assertEquals(101, goods.getIntent().getIntExtra("goods_id", 0));
        Activity list = tapBanner(main, 1);
        assertTrue(list instanceof GoodsListActivity);
        assertEquals(3, items(list, R.id.recyclerview));
        assertTrue(tapBanner(main, 2) instanceof RushToBuyActivity);
        assertEquals("AboutTaomiActivity https://m.shop.example/mobile/Activity/service_info.html?app_lan=cn",
                page(tapBanner(main, 3), R.id.webview));

        tap(main, R.id.activity_img);
        assertTrue(AppHost.follow(main) instanceof RushToBuyActivity);
        // The first recommendation opens a list of two goods.
        tap(((ViewGroup) main.findViewById(R.id.layout_weinituijian)).getChildAt(0));
        assertEquals(2, items(AppHost.follow(main), R.id.recyclerview));
        // Once the home data has loaded, the supply tile opens the flash-sale screen; before
        // loading it only showed a toast.
        tap(main, R.id.supply);
        assertTrue(AppHost.follow(main) instanceof RushToBuyActivity);
    }

    @Test
    public void aSaleThatHasNotStartedCountsDown() {
        // Setting starts_in to 3600 puts the sale ahead of now. The tips show the countdown label,
        // and tapping the image shows a toast instead of opening anything, so follow returns main
        // itself.
        home().getAsJsonObject("flash_sale").addProperty("starts_in", 3600);
        Activity main = AppHost.launchSignedIn("t1001");
        assertEquals("活动倒计", ((TextView) main.findViewById(R.id.qianggou_tips)).getText().toString());
        tap(main, R.id.activity_img);
        assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(main, AppHost.follow(main));
    }

    /** The app's picks and the hot sellers, paged, and a row's cart icon, which adds one to the cart. */
    @Test
    public void goodsListsPageAndAddToTheCart() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.allgoods);
        Activity all = AppHost.follow(main);
        assertEquals("淘秘优品", ((TextView) all.findViewById(R.id.title)).getText().toString());
        RecyclerView list = all.findViewById(R.id.recyclerview);
        // The picks list starts with a leading row plus four goods. Scrolling far past the end
        // pages in two more.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        AppHost.idle();
        assertEquals(1 + 6, list.getAdapter().getItemCount());

        list.scrollToPosition(1);
        AppHost.idle();
        // Each tap on the row's cart icon adds one. After two taps the server's last cart line is
        // goods 105 with goods_num 2.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shoppingcar));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shoppingcar));
        JsonArray cart = server.getState().getAsJsonObject("carts").getAsJsonArray("1001");
        JsonObject line = cart.get(cart.size() - 1).getAsJsonObject();
        assertEquals(105, line.get("goods_id").getAsInt());
        assertEquals(2, line.get("goods_num").getAsInt());
        // The cart icon in the list's header returns to MainActivity showing the cart fragment.
        tap(all, R.id.scar);
        assertTrue(((MainActivity) AppHost.follow(all)).lastFragment instanceof ShoppingcarFragment);

        tap(main, R.id.hotgoods_layout);
        Activity hot = AppHost.follow(main);
        assertEquals("热销爆品", ((TextView) hot.findViewById(R.id.title)).getText().toString());
        assertEquals(1 + 4, items(hot, R.id.recyclerview));
    }

    /** The live stream's image, shown while the server sends one, opens the mini-program. */
    @Test
    public void theLiveStreamShowsWhileTheServerSendsOne() {
        Activity main = AppHost.launchSignedIn("t1001");
        View live = main.findViewById(R.id.zhibo_activity_img);
        // The image is shown while the home data carries mini_studio. After that key is removed, a
        // fresh launch hides it.
        assertEquals(View.VISIBLE, live.getVisibility());
        tap(live);

        home().remove("mini_studio");
        assertEquals(View.GONE, AppHost.launch().findViewById(R.id.zhibo_activity_img).getVisibility());
    }

    /** Customer service, complaints and the contact page. */
    @Test
    public void theServicePagesOpenOnTheirAddresses() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.kefu);
        assertEquals("AboutTaomiActivity https://m.shop.example/mobile/Activity/service_info.html?app_lan=cn", page(AppHost.follow(main), R.id.webview));
        tap(main, R.id.tousu);
        // Complaints open a different screen, whose web view has the id webView rather than
        // webview.
        assertEquals("YKTousuRexianActivity https://m.mall.example/mobile/Activity/complaint_info.html", page(AppHost.follow(main), R.id.webView));
        tap(main, R.id.abouttaomi);
        assertEquals("AboutTaomiActivity https://m.shop.example/Mobile/Article/detail?app_lan=cn", page(AppHost.follow(main), R.id.webview));
    }

    /** The version gate on each start: a newer version's address, the busy page, the upgrade page, and maintenance. */
    @Test
    public void theVersionGateFollowsTheServersState() {
        // The server's live version object. Each change below takes effect on the next launch,
        // because the check runs on every start.
        JsonObject version = server.getState().getAsJsonObject("version");
        Activity main = AppHost.launchSignedIn("t1001");
        // In the default open state, main keeps the version's url in its download_url field and
        // leaves its web view hidden.
        assertEquals(version.get("url").getAsString(), ReflectionHelpers.getField(main, "download_url"));
        assertEquals(View.GONE, main.findViewById(R.id.webview).getVisibility());

        // The busy state makes main load the busy page into its web view.
        version.addProperty("state", "busy");
        main = AppHost.launch();
        assertEquals("https://m.shop-mall.example/mobile/index/yongduye.html", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());

        version.addProperty("state", "open");
        // With the state open and oldest set to 1.1, the launch shows the web view with the
        // upgrade page.
        version.addProperty("oldest", "1.1");
        main = AppHost.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.webview).getVisibility());
        assertEquals("https://m.shop-mall.example/mobile/index/shengjitixing.html", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());

        // The maintenance state hides both the tab bar and the fragment container.
        version.addProperty("state", "maintenance");
        main = AppHost.launch();
        assertEquals(View.GONE, main.findViewById(R.id.tabview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
    }
}
