/*
 * Drives the goods detail and flash sale screens under Robolectric. Each test signs in by token
 * against a fresh shop server, and the tests read and edit its state directly as JSON. Helpers
 * open screens in three ways: tapping a grid tile, tapping a view or id and following the activity
 * the app starts, or starting the detail on a goods id. kept and has then check what the server
 * recorded. Each assertion pins a figure or message the app shows from the server's seeded goods,
 * carts, collections and sales.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.confirm;
import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.longPress;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.tapText;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.ShopServer;

/** The goods detail's jobs and the flash sale against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Replaced before every test, so each test starts from the seeded state and no earlier cart or
     * collection carries over.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // The app reads this property to reach the server, so it must be set before any activity
        // is launched.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // Stops this test's server so none outlives it.
        server.stop();
    }

    /** The goods detail of the "guess you like" tile at this place (105, 101, 106, 102 by sales). */
    private static Activity tile(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recomend_recylerview);
        // A view holder exists only for a laid-out position, so a tile off screen would give null
        // here.
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
        // follow returns the activity the tap started, here the goods detail.
        return AppHost.follow(main);
    }

    /** Taps the view and opens what the app starts. */
    private static Activity open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    private static Activity open(Activity from, View view) {
        tap(view);
        return AppHost.follow(from);
    }

    private static Activity detail(Activity from, int goodsId) {
        // Starting on a goods id skips the grid, which lets tests reach ids no tile shows, such as
        // 109 and 999.
        Activity detail = AppHost.start(new Intent(from, GoodsDetialActivity.class).putExtra("goods_id", goodsId));
        return detail;
    }

    private JsonArray kept(String key, String user) {
        // State is keyed first by collection name and then by user id as a string, so
        // kept("carts", "1001") gives user 1001's cart lines. A user with no entry gives null.
        return server.getState().getAsJsonObject(key).getAsJsonArray(user);
    }

    private static boolean has(JsonArray entries, int goodsId) {
        // Scans every entry; an entry without goods_id throws rather than being skipped.
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                return true;
            }
        }
        return false;
    }

    /** A tile opens the goods' detail, which the server records as a visit. */
    @Test
    public void aTileOpensTheGoodsDetail() {
        // Position 1 is goods 101, the second tile by sales.
        Activity detail = tile(AppHost.launchSignedIn("t1001"), 1);
        assertEquals("和田大枣 500g", text(detail, R.id.goods_name));
        assertEquals("39.90", text(detail, R.id.shop_price));
        assertEquals("59.00(原价)", text(detail, R.id.market_price));
        assertEquals(" : 320", text(detail, R.id.saves));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("和田大枣，个大肉厚"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_layout).getVisibility());
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区人民路 18 号", text(detail, R.id.address));
        JsonArray visits = kept("footprints", "1001");
        // The visit is appended to user 1001's footprints, so the newest entry is the last one.
        assertEquals(101, visits.get(visits.size() - 1).getAsJsonObject().get("goods_id").getAsInt());
    }

    @Test
    public void offSaleAndUnknownGoodsAndANewUsersDetail() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity offSale = detail(main, 109);
        // Goods 109 is off sale, so the app shows a dialog and confirming it finishes the detail.
        assertEquals("抱歉，该商品已下架", dialogText());
        confirm();
        assertTrue(offSale.isFinishing());
        detail(main, 999);
        // An unknown id gives a toast instead of a dialog.
        assertEquals("商品不存在或已经下架", ShadowToast.getTextOfLatestToast());

        // Registers token t1002 for user 1002 so a second user can sign in. The checks below show
        // that this user gets no share entry, no earnings view, and is sent to fetch an invitation
        // code before adding to the cart.
        server.getState().getAsJsonObject("tokens").addProperty("t1002", 1002);
        Activity detail = tile(AppHost.launchSignedIn("t1002"), 1);
        assertEquals(View.GONE, detail.findViewById(R.id.share_layout).getVisibility());
        assertFalse(detail.findViewById(R.id.shouyi).isShown());
        tap(detail, R.id.shoppingcar);
        assertEquals("请先获取邀请码", ShadowToast.getTextOfLatestToast());
    }

    /** Collecting is a toggle the server keeps, and the next visit shows it. */
    @Test
    public void collectingTogglesAndIsKept() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity detail = tile(main, 1);
        // Goods 101 starts uncollected for user 1001.
        assertFalse(detail.findViewById(R.id.collection).isSelected());
        tap(detail, R.id.collection_layout);
        assertTrue(detail.findViewById(R.id.collection).isSelected());
        assertTrue(has(kept("collections", "1001"), 101));

        // Reopening the tile reloads the detail, so the selected state now comes from what the
        // server kept.
        detail = tile(main, 1);
        assertTrue(detail.findViewById(R.id.collection).isSelected());
        tap(detail, R.id.collection_layout);
        assertFalse(detail.findViewById(R.id.collection).isSelected());
        assertFalse(has(kept("collections", "1001"), 101));

        // Collecting unknown goods 999 is refused, and the app says so in a toast.
        tap(detail(main, 999), R.id.collection_layout);
        assertEquals("收藏失败!", ShadowToast.getTextOfLatestToast());
    }

    /** A spec and a quantity go into the cart, and the badge counts them. */
    @Test
    public void specAndQuantityGoIntoTheCart() {
        // Position 3 is goods 102 in the tile order above.
        Activity detail = tile(AppHost.launchSignedIn("t1001"), 3);
        tap(detail, R.id.shoppingcar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("¥ 28.00", text(dialog, R.id.price));
        tapText(dialog, "礼盒");
        // 礼盒 has no item for this goods, so the tips show and adding stays disabled until a spec
        // that has an item is chosen.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tips).getVisibility());
        assertFalse(dialog.findViewById(R.id.addcar).isEnabled());
        tapText(dialog, "500g");
        assertEquals("¥ 68.00", text(dialog, R.id.price));
        assertEquals(View.GONE, dialog.findViewById(R.id.tips).getVisibility());
        // From the starting quantity of 1, two adds and one reduce leave 2, the goods_num checked
        // below.
        tap(dialog.findViewById(R.id.add));
        tap(dialog.findViewById(R.id.add));
        tap(dialog.findViewById(R.id.reduce));
        tap(dialog.findViewById(R.id.addcar));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The seeded cart holds 4.
        assertEquals("6", text(detail, R.id.shoppingcarnum));
        JsonArray cart = kept("carts", "1001");
        JsonObject line = cart.get(cart.size() - 1).getAsJsonObject();
        // The new line is the last in the cart, and item 5 is the item of the 500g spec picked
        // above.
        assertEquals(5, line.get("item_id").getAsInt());
        assertEquals(2, line.get("goods_num").getAsInt());
        // A new launch shows the same 6 on the same tile, so the count outlives the screen that
        // added it.
        assertEquals("6", text(tile(AppHost.launch(), 3), R.id.shoppingcarnum));
    }

    @Test
    public void aQuantityIsCappedAt200() {
        // Position 0 is goods 105.
        Activity detail = tile(AppHost.launchSignedIn("t1001"), 0);
        tap(detail, R.id.shoppingcar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.goods_sum)).setText("250");
        tap(dialog.findViewById(R.id.addcar));
        JsonArray cart = kept("carts", "1001");
        assertEquals(200, cart.get(cart.size() - 1).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals("204", text(detail, R.id.shoppingcarnum));
    }

    /** Buying now opens the order form on the goods, its spec and quantity. */
    @Test
    public void buyingNowOpensTheOrderForm() {
        Activity detail = tile(AppHost.launchSignedIn("t1001"), 1);
        tap(detail, R.id.buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing 1kg and then one add gives quantity 2 of item 2.
        tapText(dialog, "1kg");
        tap(dialog.findViewById(R.id.add));
        tap(dialog.findViewById(R.id.buy));
        // peek leaves the intent queued, so follow below can still open the order page from it.
        Intent order = shadowOf(detail).peekNextStartedActivity();
        assertEquals("buy_now", order.getStringExtra("action"));
        assertEquals(101, order.getIntExtra("goods_id", 0));
        assertEquals(2, order.getIntExtra("goods_num", 0));
        assertEquals(2, order.getIntExtra("item_id", 0));
        // The order page holds the goods, 2 of the 1kg at 75.00.
        Activity page = AppHost.follow(detail);
        assertTrue(page instanceof FillGoodsOrderActivity);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.goodslayout)).getChildCount());
        // Two of the 1kg at 75.00 give 150.0.
        assertEquals("¥ 150.0元", text(page, R.id.order_amount));
    }

    /** The share card with its QR code, shared to WeChat and saved by a long press. */
    @Test
    public void theShareCardIsSharedAndSaved() {
        // The share entry opens the goods' QR card for user 1001, who is allowed to share.
        Activity card = open(tile(AppHost.launchSignedIn("t1001"), 1), R.id.share_layout);
        assertEquals("淘秘会员 为您分享了一个商品", text(card, R.id.name));
        assertEquals("¥ 39.90", text(card, R.id.shop_price));
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrimage)).getDrawable()).getBitmap());
        tap(card, R.id.share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wechat));
        // Choosing the share target closes the share dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Granted before saving, so the save writes at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saved = new File(System.getenv("EXTERNAL_STORAGE"), "TaoMiCache");
        // The folder may already hold files from earlier saves, so the test counts before and
        // expects exactly one more.
        int before = saved.exists() ? saved.list().length : 0;
        longPress(card);
        tapText(ShadowDialog.getLatestDialog(), "保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved.list().length);
    }

    @Test
    public void aCardNeedsItsGoodsAndSavingNeedsThePermission() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity none = AppHost.start(new Intent(main, GoodsQRCodeActivity.class));
        // Started with no goods extra, the card toasts and finishes itself.
        assertEquals("商品信息无效", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        Activity card = open(tile(main, 1), R.id.share);
        longPress(card);
        tapText(ShadowDialog.getLatestDialog(), "保存图片");
        // Without the permission, saving starts a request activity, which the test opens and
        // answers as the user would.
        Activity ask = AppHost.start(shadowOf(card).getNextStartedActivity());
        // The user refuses.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the app post its toast for the refusal under request code 1 before the check.
        AppHost.idle();
        assertEquals("保存二维码需要该权限", ShadowToast.getTextOfLatestToast());
    }

    /** The flash sale list's row at this place (sales 1 to 5: two running, one sold out, one to come, one ended). */
    private static View rush(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Scrolling and idling lay the row out first, because only a laid-out position has a view
        // holder. The view returned is the row's qianggou view.
        rows.scrollToPosition(position);
        AppHost.idle();
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qianggou);
    }

    /** A running flash sale's goods bought now or put into the cart. */
    @Test
    public void aRunningFlashSaleIsBought() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity list = open(main, R.id.pintuan);
        // Five sales, in the order the rush helper's note gives.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertTrue(rush(list, 0).isEnabled());
        // Sale 0 is running, so its button is enabled and opens the sale's detail at the sale
        // price.
        Activity sale = open(list, rush(list, 0));
        assertEquals("29.9", text(sale, R.id.shop_price));
        assertEquals("59(原价)", text(sale, R.id.market_price));
        tap(sale, R.id.buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.buy));
        // get removes the intent from the queue, so the order page is started from it by hand
        // rather than by follow.
        Intent order = shadowOf(sale).getNextStartedActivity();
        assertEquals("buy_now", order.getStringExtra("action"));
        assertEquals(101, order.getIntExtra("goods_id", 0));
        assertEquals(1, order.getIntExtra("goods_num", 0));
        assertEquals(1, order.getIntExtra("item_id", 0));
        // The order page prices the goods at the sale's price, 29.90, with 10.00 shipping.
        Activity page = AppHost.start(order);
        // 29.90 plus 10.00 shipping gives 39.9.
        assertEquals("¥ 39.9元", text(page, R.id.order_amount));

        tap(sale, R.id.buy);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.addcar));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Adding to the cart from the sale puts the sale's item 1 in the cart.
        assertEquals(1, kept("carts", "1001").get(0).getAsJsonObject().get("item_id").getAsInt());
    }

    @Test
    public void soldOutEndedAndComingSalesAndNonMembersAreRefused() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity list = open(main, R.id.pintuan);
        // Sale 2 is sold out: its button is disabled, yet the tap still brings the ended message.
        assertFalse(rush(list, 2).isEnabled());
        tap(rush(list, 2));
        assertEquals("活动已结束", dialogText());
        // Sale 3 has not started, so its row hides the progress view.
        assertFalse(((View) rush(list, 3).getParent()).findViewById(R.id.show_percent).isShown());
        tap(rush(list, 3));
        assertEquals("活动尚未开始", dialogText());
        tap(rush(list, 4));
        assertEquals("活动已结束", dialogText());
        // follow returning the list itself shows that none of the three taps started a screen.
        assertEquals(list, AppHost.follow(list));

        Activity sale = open(list, rush(list, 1));
        tap(sale, R.id.buy);
        tapText(ShadowDialog.getLatestDialog(), "礼盒");
        // 礼盒 has no item in this sale, so the app toasts instead of switching to it.
        assertEquals("没有找到规格", ShadowToast.getTextOfLatestToast());
        // After a spec that has no item, the item of the spec looked up before it is not bought, but the sale's own.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapText(dialog, "500g");
        tapText(dialog, "250g");
        tap(dialog.findViewById(R.id.buy));
        assertEquals(3, shadowOf(sale).getNextStartedActivity().getIntExtra("item_id", 0));

        // User 1002, given a token here, can reach the sale list, but buying is refused with a
        // not-VIP dialog.
        server.getState().getAsJsonObject("tokens").addProperty("t1002", 1002);
        list = open(AppHost.launchSignedIn("t1002"), R.id.pintuan);
        tap(open(list, rush(list, 0)), R.id.buy);
        assertEquals("您还不是VIP", dialogText());
    }
}
