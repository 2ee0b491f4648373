/*
 * Drives the app's sign-in calendar, points centre, points log, rankings and VIP gift package
 * screens in Robolectric, each test against its own ShopServer, whose URL is handed to the app
 * through the taomi.server system property. Every test launches signed in with token t1001 and
 * walks the screens through small helpers that tap a view and follow the activity it starts. Each
 * test then checks both the text on screen and the server's JSON state for user 1001 (orders,
 * coupons, points log, sign dates). Some tests edit that state first, such as scope, addresses or
 * agreement readers, to steer what the app is served.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import standin.ShopServer;

/** Sign-in, points and the VIP gift package against the shop server stand-in (user 1001's sign-in days and points log in its seed). */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * A new server for every test, built in setUp and stopped in tearDown, so one test's orders,
     * points and sign-ins never reach another.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Must be set before any screen is launched, because every launch in the tests below
        // reaches the server through this property.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // Stops this test's server; setUp builds a fresh one from its seed for the next test.
        server.stop();
    }

    /**
     * The first entry of the users array, which the tests treat as user 1001; they set its scope
     * here and then check how the app reacts to that user.
     */
    private JsonObject user() {
        return server.getState().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonArray state(String key) {
        // User 1001's array under the given key of the server state; a key absent from the state
        // makes getAsJsonObject return null and this call throw a NullPointerException.
        return server.getState().getAsJsonObject(key).getAsJsonArray("1001");
    }

    /** A list's row, scrolled into view. */
    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Scrolls first, because a RecyclerView only holds view holders for laid-out rows.
        recycler.scrollToPosition(position);
        // Lets the scroll lay out before the lookup; without it the holder can be null for a row
        // that was off screen, and itemView throws.
        AppHost.idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity, int list) {
        // Counts from the adapter, so rows not yet laid out are included.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps a view of the screen and opens the screen it starts. */
    private static Activity open(Activity activity, View view) {
        tap(view);
        // follow returns the activity the tap started, so the caller gets the next screen rather
        // than the one tapped.
        return AppHost.follow(activity);
    }

    private static Activity open(Activity activity, int id) {
        return open(activity, activity.findViewById(id));
    }

    /** The sign-in screen, from the home tab. */
    private static Activity signIn() {
        Activity main = AppHost.launchSignedIn("t1001");
        // Right after launch the home tab's fragment is lastFragment, and its sign-in entry opens
        // the sign-in screen.
        return open(main, ((MainActivity) main).lastFragment.getView().findViewById(R.id.signin_layout));
    }

    /** The Mine tab's entry. */
    private static View mine(Activity main, int id) {
        tap(main, R.id.mine_layout);
        // Read after the tap, since the tap is what makes the Mine fragment lastFragment.
        return ((MainActivity) main).lastFragment.getView().findViewById(id);
    }

    /** The points centre, from the Mine tab. */
    private static Activity pointsCentre() {
        Activity main = AppHost.launchSignedIn("t1001");
        return open(main, mine(main, R.id.myjifen));
    }

    /** The VIP gift package page, from its manifest entry, as nothing in the app starts it. */
    private static Activity giftPackages() {
        // Starts VIP399Activity directly, with the signed-in main screen as the Intent's context.
        Activity list = AppHost.start(new Intent(AppHost.launchSignedIn("t1001"), VIP399Activity.class));
        return list;
    }

    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Month and day carry no leading zero, the same form passed to DPCManager.isDecorBG below;
        // daysAgo 0 is today and 1 is yesterday.
        return new SimpleDateFormat("yyyy-M-d").format(day.getTime());
    }

    private int balance() {
        int balance = 0;
        for (int i = 0; i < state("points").size(); i++) {
            // Sums every change in user 1001's points log; the seed sums to 1250, so after a
            // 100-point voucher this returns 1150.
            balance += state("points").get(i).getAsJsonObject().get("change").getAsInt();
        }
        return balance;
    }

    /** A package, its share card, its order page (the agreement's link) and the unpaid order it places. */
    @Test
    public void theGiftPackageIsOrderedAndOpensItsPayment() {
        JsonArray agreed = server.getState().getAsJsonObject("home").getAsJsonArray("read_agreement");
        // Takes user 1001 off the agreement readers so the order must record the acceptance again;
        // the final assertion checks the id was added back.
        agreed.remove(new JsonPrimitive(1001));
        Activity list = giftPackages();
        ViewGroup packages = list.findViewById(R.id.package_layout);
        assertEquals(2, packages.getChildCount());
        assertEquals("¥ 399.00", text(packages.getChildAt(0), R.id.shop_price));
        Activity detail = open(list, packages.getChildAt(0));
        assertEquals("399元新疆干果礼包", text(detail, R.id.goods_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share).getVisibility());

        Activity card = open(detail, R.id.share);
        assertEquals(2, card.getIntent().getIntExtra("type", 0));
        assertEquals("399元新疆干果礼包", text(card, R.id.goods_name));

        Activity order = open(detail, R.id.buy);
        // The order page lists three goods lines for this package.
        assertEquals(3, ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildCount());
        assertEquals("张秘", text(order, R.id.user_name));
        assertEquals("¥ 399.0元", text(order, R.id.order_amount));
        Activity terms = open(order, R.id.tips);
        // The agreement link opens a web page given its address as the url extra.
        assertEquals("https://m.mall.example/yonghuxieyi/", terms.getIntent().getStringExtra("url"));

        Activity pay = open(order, R.id.submit);
        assertTrue(pay instanceof OrderPayActivity);
        assertEquals(2, pay.getIntent().getIntExtra("type", 0));
        // The newly placed order is the last in user 1001's orders; its order_sn must match the
        // one given to the payment screen, and status_code 100 is what this unpaid order carries.
        JsonObject placed = state("orders").get(state("orders").size() - 1).getAsJsonObject();
        assertEquals(placed.get("order_sn").getAsString(), pay.getIntent().getStringExtra("order_sn"));
        assertEquals("399.00", placed.get("order_amount").getAsString());
        assertEquals(100, placed.get("status_code").getAsInt());
        assertEquals("张秘", placed.get("consignee").getAsString());
        assertTrue(agreed.contains(new JsonPrimitive(1001)));
    }

    @Test
    public void giftPackageChecks() {
        Activity list = giftPackages();
        Activity order = open(open(list, ((ViewGroup) list.findViewById(R.id.package_layout)).getChildAt(1)), R.id.buy);
        // A snapshot of the orders JSON, compared after the refused submit to prove nothing was
        // sent to the server.
        String orders = server.getState().get("orders").toString();
        // This tap leaves the agreement box unticked, as the refusal below shows, so submitting is
        // stopped with a dialog.
        tap(order, R.id.check_box);
        tap(order, R.id.submit);
        assertEquals("请同意下方用户协议", dialogText());
        assertEquals(orders, server.getState().get("orders").toString());

        // With scope 99, tapping a package is refused with a toast about an invitation code
        // instead of opening it.
        user().addProperty("scope", 99);
        list = giftPackages();
        tap(((ViewGroup) list.findViewById(R.id.package_layout)).getChildAt(0));
        assertEquals("请先去获取邀请码", ShadowToast.getTextOfLatestToast());
    }

    /** The calendar marks the days signed; a sign-in marks today, once. */
    @Test
    public void signingInMarksTheDay() {
        Activity sign = signIn();
        // The seed holds five sign-in dates for user 1001, yesterday among them and today not.
        assertEquals("签到天数:5", text(sign, R.id.days));
        assertTrue(DPCManager.getInstance().isDecorBG(day(1)));
        assertFalse(DPCManager.getInstance().isDecorBG(day(0)));
        assertTrue(text(sign, R.id.scrollView).startsWith("新会员"));

        tap(sign, R.id.sign);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("签到天数:6", text(sign, R.id.days));
        // A second sign-in the same day is refused with a toast and leaves the count at 6.
        tap(sign, R.id.sign);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        Activity main = AppHost.launchSignedIn("t1001");
        // Reopened through the Mine tab's entry, so the count and today's mark must come back from
        // the server rather than from the first screen.
        sign = open(main, mine(main, R.id.signin_layout));
        assertEquals("签到天数:6", text(sign, R.id.days));
        assertTrue(DPCManager.getInstance().isDecorBG(day(0)));
    }

    @Test
    public void onlyVipsSignIn() {
        Activity sign = signIn();
        // Scopes 99 and 100 are both refused with the same toast.
        for (int scope : new int[]{99, 100}) {
            user().addProperty("scope", scope);
            tap(sign, R.id.sign);
            assertEquals("您还不是VIP", ShadowToast.getTextOfLatestToast());
        }
        // The five seed dates are untouched, so neither refused tap reached the server.
        assertEquals(5, server.getState().getAsJsonObject("sign").getAsJsonObject("1001").getAsJsonArray("dates").size());
    }

    /** One reminder a day while the toggle is on, which opens the sign-in; none the first run or when off. */
    @Test
    public void theReminderComesOnceADayWhileOn() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.launchSignedIn("t1001");
        // No sign_time is stored on a first run, and no reminder is posted.
        assertEquals(0, shadowOf(notifications).size());

        // A sign_time two days back (2 × 86,400,000 ms) makes the next launch find no sign-in
        // today.
        SharedPreferencesUtil.getInstance().putLong("sign_time", System.currentTimeMillis() - 2 * 86400000L);
        AppHost.launchSignedIn("t1001");
        assertEquals(1, shadowOf(notifications).size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您今日尚未签到，点击前去签到", shadowOf(reminder).getContentText());
        assertEquals(SignInActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        notifications.cancelAll();
        // After cancelling, a second launch the same day posts nothing, so the reminder comes once
        // a day.
        AppHost.launchSignedIn("t1001");
        assertEquals(0, shadowOf(notifications).size());

        // Turning the toggle off stores issign false.
        tap(signIn(), R.id.togglebt);
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("issign", true));
        // Even with an old sign_time again, a launch posts no reminder while the toggle is off.
        SharedPreferencesUtil.getInstance().putLong("sign_time", System.currentTimeMillis() - 2 * 86400000L);
        AppHost.launchSignedIn("t1001");
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Sign-in days buy reward goods, which open the order page on them, without coupons. */
    @Test
    public void rewardGoodsOpenTheirOrderPage() {
        Activity goods = open(signIn(), R.id.duihuan);
        // Three reward goods are listed.
        assertEquals(3, rows(goods, R.id.recyclerview));
        Activity detail = open(goods, row(goods, R.id.recyclerview, 0));
        assertEquals("兑换 1 件", text(detail, R.id.buy));

        Activity order = open(detail, R.id.buy);
        assertTrue(order instanceof FillGoodsOrderActivity);
        // isnotcoupon 1 is how the order page is told to offer no coupons.
        assertEquals(1, order.getIntent().getIntExtra("isnotcoupon", 0));
        ViewGroup lines = order.findViewById(R.id.goodslayout);
        assertEquals(1, lines.getChildCount());
        assertEquals("阿克苏冰糖心苹果", text(lines.getChildAt(0), R.id.goods_name));
        // Once this order page has opened, the server's used count for user 1001 reads 3.
        assertEquals(3, server.getState().getAsJsonObject("sign").getAsJsonObject("1001").get("used").getAsInt());
    }

    @Test
    public void rewardGoodsChecks() {
        Activity goods = open(signIn(), R.id.duihuan);
        Activity detail = open(goods, row(goods, R.id.recyclerview, 1));
        tap(detail, R.id.buy);
        // The first buy opens its order page, which is followed and left.
        AppHost.follow(detail);
        // A second buy from the same detail is refused, since each item needs five sign-in days.
        tap(detail, R.id.buy);
        assertEquals("签到天数不足，每兑换一件需签到5天", dialogText());

        // Scope 100 is not a VIP, so even the first good is refused with a dialog.
        user().addProperty("scope", 100);
        detail = open(goods, row(goods, R.id.recyclerview, 0));
        tap(detail, R.id.buy);
        assertEquals("您还不是VIP", dialogText());
    }

    /** The balance, vouchers and goods. */
    @Test
    public void thePointsCentreShowsBalanceVouchersAndGoods() {
        Activity centre = pointsCentre();
        // 1250 is the sum of user 1001's seed points log, the figure balance() computes.
        assertEquals("1250", text(centre, R.id.integralnum));
        assertEquals(2, rows(centre, R.id.gridview));
        assertEquals("100积分", text(row(centre, R.id.gridview, 0), R.id.jifen));
        assertEquals(2, rows(centre, R.id.recyclerview));
        assertEquals("吐鲁番葡萄干", text(row(centre, R.id.recyclerview, 0), R.id.name));
    }

    /** Points for a voucher, which joins the user's coupons; too few points are refused. */
    @Test
    public void pointsBuyAVoucher() {
        Activity centre = pointsCentre();
        tap(row(centre, R.id.gridview, 0));
        assertEquals("是否消耗100积分兑换代金券", dialogText());
        // Confirming spends 100 points: 1250 − 100 = 1150, shown at once on the centre.
        AppHost.confirm();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1150", text(centre, R.id.integralnum));
        JsonObject coupon = state("coupons").get(state("coupons").size() - 1).getAsJsonObject();
        assertEquals("满100减10", coupon.get("name").getAsString());
        // The voucher is appended to user 1001's coupons with status 0.
        assertEquals(0, coupon.get("status").getAsInt());

        Activity more = open(centre, R.id.daijinquan_more);
        assertEquals(3, rows(more, R.id.recyclerview));
        // The third voucher in the full list costs more than the 1150 left, so after the confirm
        // it is refused and the balance stays at 1150.
        tap(row(more, R.id.recyclerview, 2));
        AppHost.confirm();
        assertEquals("积分不足", dialogText());
        assertEquals(1150, balance());
    }

    /** Points for goods in a spec, sent to the default address with a note. */
    @Test
    public void pointsBuyGoods() {
        Activity centre = pointsCentre();
        Activity detail = open(centre, row(centre, R.id.recyclerview, 0));
        assertEquals("500积分", text(detail, R.id.shop_price));
        tap(detail, R.id.buy);
        TextView points = ShadowDialog.getLatestDialog().findViewById(R.id.price);
        assertEquals("500积分", points.getText().toString());
        // Price follows the spec picked: 500g with the gift box is 1000 points.
        AppHost.tapText(ShadowDialog.getLatestDialog(), "500g");
        AppHost.tapText(ShadowDialog.getLatestDialog(), "礼盒");
        assertEquals("1000积分", points.getText().toString());
        // 250g, then the bag, then 500g again gives 500g in a bag, priced at 800.
        for (String item : new String[]{"250g", "袋装", "500g"}) {
            AppHost.tapText(ShadowDialog.getLatestDialog(), item);
        }
        assertEquals("800积分", points.getText().toString());
        // Back to the gift box, 1000 points, which is the spec ordered below.
        AppHost.tapText(ShadowDialog.getLatestDialog(), "礼盒");
        Activity order = open(detail, ShadowDialog.getLatestDialog().findViewById(R.id.buy));
        // The order page is handed item id 5 for this good.
        assertEquals("5", order.getIntent().getStringExtra("item_id"));
        assertEquals("张秘", text(order, R.id.user_name));
        AppHost.type(order, R.id.edit, "工作日送");
        tap(order, R.id.buy);
        // Confirming the success dialog returns to MainActivity.
        assertEquals("兑换成功", dialogText());
        AppHost.confirm();
        assertTrue(AppHost.follow(order) instanceof MainActivity);
        // 1250 − 1000 = 250, so the gift-box price was the one charged.
        assertEquals(250, balance());
        // Index 0 is this exchange, so user 1001 has no exchanges until now.
        JsonObject exchange = state("points_exchanges").get(0).getAsJsonObject();
        assertEquals(5, exchange.get("item_id").getAsInt());
        assertEquals("工作日送", exchange.get("note").getAsString());
    }

    @Test
    public void pointsGoodsNeedAnAddress() {
        // Index 1 is removed before index 0 so the shift after a removal doesn't skip an entry;
        // both seed addresses are gone.
        state("addresses").remove(1);
        state("addresses").remove(0);
        Activity more = open(pointsCentre(), R.id.goods_more);
        assertEquals(3, rows(more, R.id.recyclerview));
        // The full goods list holds three; the second is ordered here.
        Activity detail = open(more, row(more, R.id.recyclerview, 1));
        tap(detail, R.id.buy);
        Activity order = open(detail, ShadowDialog.getLatestDialog().findViewById(R.id.buy));
        tap(order, R.id.buy);
        assertEquals("请选择地址", dialogText());
        // The balance is unchanged at 1250, so the refusal came before any points were spent.
        assertEquals(1250, balance());
    }

    /** The log of point changes, newest first, the exchanges among them. */
    @Test
    public void thePointsLogListsTheChanges() {
        Activity centre = pointsCentre();
        tap(row(centre, R.id.gridview, 1));
        // The second voucher costs 300: 1250 − 300 = 950.
        AppHost.confirm();
        Activity log = open(centre, R.id.myjifen_layout);
        assertEquals("950", text(log, R.id.integralnum));
        // Five rows, the seed's four and the new exchange, newest first, so row 0 is the −300
        // exchange and row 1 the latest seed entry.
        assertEquals(5, rows(log, R.id.recyclerview));
        assertEquals("-300", text(row(log, R.id.recyclerview, 0), R.id.money));
        assertEquals("兑换代金券 满200减30", text(row(log, R.id.recyclerview, 0), R.id.type));
        assertEquals("+300", text(row(log, R.id.recyclerview, 1), R.id.money));
    }

    /** This month's ranking, a year's and a month's from the pickers, and a prize's detail. */
    @Test
    public void theRankingsAndTheirPrizes() {
        Activity rank = open(pointsCentre(), R.id.rank);
        assertEquals(3, rows(rank, R.id.recyclerview));
        assertEquals("新会员", text(row(rank, R.id.recyclerview, 0), R.id.name));
        // This month's ranking has three users.
        assertEquals("500", text(row(rank, R.id.recyclerview, 0), R.id.jifen));

        Calendar before = Calendar.getInstance();
        // 500 days back always falls in an earlier year than the current one, which is the year
        // picked.
        before.add(Calendar.DAY_OF_MONTH, -500);
        tap(rank, R.id.nian_layout);
        AppHost.pickDate(before.get(Calendar.YEAR));
        assertEquals(2, rows(rank, R.id.recyclerview));
        assertEquals("淘秘会员", text(row(rank, R.id.recyclerview, 0), R.id.name));
        assertEquals("600", text(row(rank, R.id.recyclerview, 0), R.id.jifen));

        JsonObject january = new JsonObject();
        january.addProperty("change", 5000);
        january.addProperty("description", "购物赠送积分");
        january.addProperty("create_time", Calendar.getInstance().get(Calendar.YEAR) + "-01-15 10:00:00");
        // Adds 5000 points in January of the current year for user 1002.
        server.getState().getAsJsonObject("points").getAsJsonArray("1002").add(january);
        tap(rank, R.id.yue_layout);
        // Picking month 1 then ranks user 1002 first, lifted by the entry just added.
        AppHost.pickDate(1);
        assertEquals("1月", text(rank, R.id.yue));
        assertEquals("新用户", text(row(rank, R.id.recyclerview, 0), R.id.name));

        tap(rank, R.id.nian_layout);
        // Sets the year back to the current one before the prizes are opened.
        AppHost.pickDate(Calendar.getInstance().get(Calendar.YEAR));
        Activity prizes = open(rank, R.id.reword);
        assertEquals(2, rows(prizes, R.id.recyclerview));
        assertEquals("排名3", text(row(prizes, R.id.recyclerview, 1), R.id.jifen));
        Activity prize = open(prizes, row(prizes, R.id.recyclerview, 1));
        // The prize detail opens with type year.
        assertEquals("year", prize.getIntent().getStringExtra("type"));
        assertEquals("薄皮核桃 1kg", text(prize, R.id.goods_name));
    }
}
