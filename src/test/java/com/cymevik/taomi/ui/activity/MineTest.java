/*
 * Drives the Mine tab of MainActivity and the screens its rows open under Robolectric, each test
 * with a fresh ShopServer whose URL reaches the app through taomi.server. Tests open the tab with
 * launchSignedIn and a tap on mine_layout, then find rows in the tab fragment's view and follow
 * what a tap starts. Some tests read or change the server's kept state directly. count derives
 * badge expectations from user 1001's orders there, so they hold whatever orders exist. back runs
 * the pause and resume a return to the main screen would, so the tab shows changes made elsewhere.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.confirm;
import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.row;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static com.cymevik.taomi.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.fragment.MyCardFragment;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import standin.ShopServer;

/** The Mine tab's jobs against the shop server stand-in: profile, settings, legal pages, messages, collection, footprint, coupons. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * One instance per test, created in setUp and stopped in tearDown. kept reads its state.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Points the app at this test's server before any screen is launched.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen on the Mine tab, from the start with this token. */
    private static Activity mine(String token) {
        // Taps mine_layout so the Mine fragment becomes MainActivity's last shown one, which tab
        // relies on.
        Activity main = AppHost.launchSignedIn(token);
        tap(main, R.id.mine_layout);
        return main;
    }

    /** The Mine tab's view. */
    private static View tab(Activity main) {
        // Reads MainActivity.lastFragment, so it is the Mine tab's view only after mine_layout has
        // been the last tab tapped.
        return ((MainActivity) main).lastFragment.getView();
    }

    /** The user is back on the main screen from the one above it: it pauses and resumes. */
    private static void back(Activity main) {
        // A pause followed by resume runs the lifecycle calls a real return would, so whatever the
        // tab refreshes on resume is refreshed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppHost.resume(main);
    }

    /** Taps the Mine tab's row and opens what the app starts. */
    private static Activity open(Activity main, int row) {
        // Searches the tab's view rather than the whole activity, then returns the screen the tap
        // started.
        tap(tab(main).findViewById(row));
        return AppHost.follow(main);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private JsonArray kept(String key) {
        // Returns user 1001's array under this key of the server state. Gson's getAsJsonArray
        // gives null when that user has no entry, which count allows for.
        return server.getState().getAsJsonObject(key).getAsJsonArray("1001");
    }

    /** The badge's number, or "" where it is hidden. */
    private static String badge(Activity main, int id) {
        View badge = tab(main).findViewById(id);
        // The cast means a badge must be a TextView. A hidden badge counts as empty whatever text
        // it still holds.
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    /** What a badge shows for user 1001's orders of these states. */
    private String count(int... states) {
        // Counts user 1001's orders whose status_code equals any given state, with no orders
        // counting as an empty array. Zero becomes "" to match a hidden badge. For example, states
        // 211 and 411 over orders coded 211, 411 and 100 give "2".
        int count = 0;
        for (JsonElement order : kept("orders") == null ? new JsonArray() : kept("orders")) {
            for (int state : states) {
                count += order.getAsJsonObject().get("status_code").getAsInt() == state ? 1 : 0;
            }
        }
        return count == 0 ? "" : String.valueOf(count);
    }

    /** The Mine tab shows the profile, the VIP row, and the user's orders and unread messages counted. */
    @Test
    public void theMineTabShowsTheProfile() {
        Activity main = mine("t1001");
        View mine = tab(main);
        assertEquals("淘秘会员", text(mine, R.id.name));
        assertEquals("推荐人：淘秘", text(mine, R.id.recommed_user));
        assertEquals("1001", text(mine, R.id.user_id));
        assertEquals("2020-05-01", text(mine, R.id.reg_time));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vip_layout).getVisibility());
        // The unread count is fixed at 2. The order badges are compared against count, so they
        // follow the server's orders.
        assertEquals("2", badge(main, R.id.new_message));
        // Status codes per badge: 100 to pay, 101 shipping, 111 to receive, and 211 with 411
        // received.
        assertEquals(count(100), badge(main, R.id.order_pre_pay));
        assertEquals(count(101), badge(main, R.id.order_shipping));
        assertEquals(count(111), badge(main, R.id.order_pre_received));
        assertEquals(count(211, 411), badge(main, R.id.order_received));
    }

    /** An order placed shows on the to-pay badge, and once shipped on the shipped one; user 1002 (scope 99) has no VIP row and no badges. */
    @Test
    public void theBadgesFollowTheOrdersAndTheVipRowTheScope() throws IOException {
        Map<String, String> order = new HashMap<>();
        order.put("action", "buy_now");
        order.put("goods_id", "101");
        order.put("goods_num", "1");
        order.put("address_id", "1");
        // Places an order through the app's Retrofit service without any screen and requires reply
        // code 1. The new order must then count under 100, as asserted below.
        assertEquals(1, HttpUtils.getRetrofit().create(TMService.class).postOrder("t1001", order).execute().body().getCode());
        Activity main = mine("t1001");
        assertFalse(count(100).isEmpty());
        assertEquals(count(100), badge(main, R.id.order_pre_pay));
        JsonArray orders = kept("orders");
        // Sets the newest order's status_code in the server state directly. Going to the home tab
        // and back makes the Mine tab load the counts again.
        orders.get(orders.size() - 1).getAsJsonObject().addProperty("status_code", 111);
        tap(main, R.id.homepage_layout);
        tap(main, R.id.mine_layout);
        assertEquals(count(100), badge(main, R.id.order_pre_pay));
        assertEquals(count(111), badge(main, R.id.order_pre_received));
        assertFalse(count(111).isEmpty());

        Activity other = mine("t1002");
        // User 1002 gets no VIP row and every badge hidden.
        assertEquals(View.GONE, tab(other).findViewById(R.id.vip_layout).getVisibility());
        for (int id : new int[]{R.id.new_message, R.id.order_pre_pay, R.id.order_shipping, R.id.order_pre_received, R.id.order_received}) {
            assertEquals("", badge(other, id));
        }
    }

    /** A new nickname is kept, and the Mine tab shows it. */
    @Test
    public void editingTheNickname() {
        Activity main = mine("t1001");
        Activity info = open(main, R.id.headimg);
        // AppHost.text takes a View here, so the profile screen is searched from its decor view.
        assertEquals("淘秘会员", text(info.getWindow().getDecorView(), R.id.nickname));
        assertEquals("13800000000", text(info.getWindow().getDecorView(), R.id.mobile));
        tap(info, R.id.nickname_layout);
        Activity change = AppHost.follow(info);
        // The spaces around the name are trimmed before it is kept and shown.
        type(change, R.id.name, "  香梨  ");
        tap(change, R.id.submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        AppHost.returnTo(info, change);
        assertEquals("香梨", text(info.getWindow().getDecorView(), R.id.nickname));
        // The Mine tab shows the new name only after back makes it reload.
        back(main);
        assertEquals("香梨", text(tab(main), R.id.name));
    }

    /** The old phone's code, then the new phone's, move the account to the new phone, which then logs in. */
    @Test
    public void changingThePhone() {
        // The tab's setting row opens the profile screen, where a view with the same id opens the
        // settings in settingsClearTheCacheAndLogOut.
        Activity info = open(mine("t1001"), R.id.setting);
        tap(info, R.id.mobile_layout);
        Activity old = AppHost.follow(info);
        type(old, R.id.phone_num, "13800000000");
        tap(old, R.id.getcode);
        // smsCode reads the code the server issued for that number, so getcode must be tapped
        // before it is read.
        type(old, R.id.yanzhengma, server.smsCode("13800000000"));
        tap(old, R.id.next);
        Activity next = AppHost.follow(old);
        assertTrue(next instanceof ChangePhone2Activity);
        type(next, R.id.phone_num, "13900000009");
        tap(next, R.id.getcode);
        type(next, R.id.yanzhengma, server.smsCode("13900000009"));
        tap(next, R.id.next);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow(next) instanceof MainActivity);

        // Clearing the token forces a real log-in with the new phone and password 123456, which
        // must reach MainActivity.
        SharedPreferencesUtil.getInstance().remove("token");
        assertTrue(AppHost.follow(AppHost.login("13900000009", "123456")) instanceof MainActivity);
    }

    /** The profile's checks: an empty or too long nickname, a missing phone or code, a wrong code. */
    @Test
    public void profileChecks() {
        Activity info = open(mine("t1001"), R.id.setting);
        tap(info, R.id.nickname_layout);
        Activity change = AppHost.follow(info);
        type(change, R.id.name, "   ");
        tap(change, R.id.submit);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Twenty-one characters: one over what the check accepts, so it is refused as too long and
        // the screen stays open.
        type(change, R.id.name, "一二三四五六七八九十一二三四五六七八九十一");
        tap(change, R.id.submit);
        assertEquals("昵称过长", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        tap(info, R.id.mobile_layout);
        Activity old = AppHost.follow(info);
        // getcode with no phone toasts first; next with a phone but no code toasts after it.
        tap(old, R.id.getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(old, R.id.phone_num, "13800000000");
        tap(old, R.id.next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(old, R.id.getcode);
        String code = server.smsCode("13800000000");
        // Picks a code sure to differ from the one issued: 000001 when the issued code is 000000,
        // otherwise 000000.
        type(old, R.id.yanzhengma, code.equals("000000") ? "000001" : "000000");
        tap(old, R.id.next);
        assertEquals("验证失败，请输入正确验证码", ShadowToast.getTextOfLatestToast());
    }

    /** Clearing the cache, the privacy notice, and logging out, after which the start opens the log-in. */
    @Test
    public void settingsClearTheCacheAndLogOut() throws IOException {
        // The external storage state is set to mounted before the cache directory is looked up, so
        // the file can be created there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Utils.getPersnalDir("/TaoMiCache"), "image.jpg");
        assertTrue(cached.createNewFile());
        Activity info = open(mine("t1001"), R.id.setting);
        tap(info, R.id.setting);
        Activity settings = AppHost.follow(info);
        tap(settings, R.id.clear);
        assertEquals("是否清楚缓存?", dialogText());
        confirm();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        tap(settings, R.id.update);
        assertTrue(AppHost.follow(settings) instanceof PrivacyPolicyActivity);

        tap(settings, R.id.quit);
        assertEquals("是否退出登录?", dialogText());
        confirm();
        // Logging out removes both token and nickname. The settings screen finishes, and a fresh
        // launch opens the log-in.
        assertNull(SharedPreferencesUtil.getInstance().getString("token"));
        assertNull(SharedPreferencesUtil.getInstance().getString("nickname"));
        assertTrue(settings.isFinishing());
        assertTrue(AppHost.follow(settings) instanceof LoginActivity);
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    /** The agreement and the two lists open at the code's pages, the privacy policy on its own screen. */
    @Test
    public void legalPages() {
        Activity main = mine("t1001");
        // rows and pages are parallel. Each page's URL is loaded with ?app_lan=cn appended.
        int[] rows = {R.id.yonghuxieyi, R.id.gerenxinxiqingdan, R.id.disanfangqingdan};
        String[] pages = {"https://m.shop.example/yonghuxieyi/", "https://m.shop.example/information/personal_information.html",
                "https://m.shop.example/information/SDK_information.html"};
        for (int i = 0; i < rows.length; i++) {
            WebView page = open(main, rows[i]).findViewById(R.id.webview);
            assertEquals(pages[i] + "?app_lan=cn", shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(open(main, R.id.yinsizhengce) instanceof PrivacyPolicyActivity);
    }

    /** The messages list, which marks them read, and the Mine tab's unread badge clears. */
    @Test
    public void readingTheMessages() {
        Activity main = mine("t1001");
        assertEquals("2", badge(main, R.id.new_message));
        Activity messages = open(main, R.id.mymessage);
        RecyclerView list = list(messages);
        // The list shows three messages, newest first. Opening it sets every kept message's status
        // to 1 on the server.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("订单已发货", text(row(list, 0), R.id.title));
        assertEquals("欢迎加入淘秘", text(row(list, 2), R.id.title));
        assertEquals(View.GONE, messages.findViewById(R.id.bg_empty).getVisibility());
        for (JsonElement message : kept("messages")) {
            assertEquals(1, message.getAsJsonObject().get("status").getAsInt());
        }
        back(main);
        // After back the tab reloads, and with nothing unread the badge is hidden.
        assertEquals("", badge(main, R.id.new_message));
    }

    /** The collection opens a goods, tells of one off sale, and deletes the ticked rows. */
    @Test
    public void theCollection() {
        Activity main = mine("t1001");
        Activity collection = open(main, R.id.mycollection);
        RecyclerView list = list(collection);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("哈密瓜干", text(row(list, 0), R.id.goods_name));
        assertEquals(View.GONE, collection.findViewById(R.id.bg_empty).getVisibility());
        tap(row(list, 0));
        // The off-sale goods opens a dialog and starts nothing; the other row starts goods detail.
        assertEquals("该商品已下架", dialogText());
        assertNull(shadowOf(collection).getNextStartedActivity());
        tap(row(list, 1));
        assertEquals(GoodsDetialActivity.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());

        assertFalse(collection.findViewById(R.id.delete).isShown());
        // The delete control shows only in edit mode.
        tap(collection, R.id.edit);
        assertTrue(collection.findViewById(R.id.delete).isShown());
        tap(row(list, 0).findViewById(R.id.check));
        // Deleting the ticked first row removes it on screen and on the server, leaving goods 103
        // as the one kept collection.
        tap(collection, R.id.delete);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, kept("collections").size());
        assertEquals(103, kept("collections").get(0).getAsJsonObject().get("goods_id").getAsInt());
    }

    /** The goods viewed, by day with the last first, which clear empties; delete only toasts. */
    @Test
    public void theFootprint() {
        Activity main = mine("t1001");
        // Viewing goods 102 adds a footprint for today. idle lets that request finish before the
        // footprint list is opened.
        AppHost.start(new Intent(main, GoodsDetialActivity.class).putExtra("goods_id", 102));
        AppHost.idle();
        Activity footprint = open(main, R.id.myfoot);
        RecyclerView list = list(footprint);
        assertEquals(3, list.getAdapter().getItemCount());
        View today = row(list, 0);
        // Row 0 is today's date in yyyy-MM-dd form. Row 2 is the earliest day and holds two goods.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(today, R.id.date));
        assertEquals("吐鲁番葡萄干", text(((ViewGroup) today.findViewById(R.id.goods_layout)).getChildAt(0), R.id.goods_name));
        ViewGroup first = row(list, 2).findViewById(R.id.goods_layout);
        assertEquals(2, first.getChildCount());
        assertEquals("巴旦木 500g", text(first.getChildAt(0), R.id.goods_name));
        assertEquals(View.GONE, footprint.findViewById(R.id.bg_empty).getVisibility());
        assertFalse(footprint.findViewById(R.id.delete).isShown());

        tap(footprint, R.id.edit);
        assertTrue(footprint.findViewById(R.id.allcheck).isShown());
        // Delete only toasts: the server still keeps four footprints. Clear empties both the list
        // and the server's array.
        tap(footprint, R.id.delete);
        assertEquals("删除", ShadowToast.getTextOfLatestToast());
        assertEquals(4, kept("footprints").size());
        tap(footprint, R.id.clear);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, kept("footprints").size());
    }

    /** Each coupon tab lists the user's coupons in its state: unused, used, expired. */
    @Test
    public void theCouponTabs() {
        Activity cards = open(mine("t1001"), R.id.mycard);
        TabLayout tabs = cards.findViewById(R.id.tablayout);
        String[][] names = {{"满100减10", "满150减20", "满300减50"}, {"满50减5"}, {"满80减8"}};
        for (int type = 0; type < names.length; type++) {
            // The selected tab's index matches the type argument of the MyCardFragment that lists
            // it. idle lets that fragment load before it is searched for.
            tabs.getTabAt(type).select();
            AppHost.idle();
            RecyclerView list = null;
            // The last matching fragment wins. If none matches, list stays null and the count
            // assertion throws.
            for (Fragment fragment : ((FragmentActivity) cards).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyCardFragment && fragment.getArguments().getInt("type") == type) {
                    list = fragment.getView().findViewById(R.id.recyclerview);
                }
            }
            assertEquals(names[type].length, list.getAdapter().getItemCount());
            for (int i = 0; i < names[type].length; i++) {
                assertEquals(names[type][i], text(row(list, i), R.id.name));
            }
        }
    }
}
