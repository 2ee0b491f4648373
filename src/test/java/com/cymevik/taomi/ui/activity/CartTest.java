/*
 * Drives the cart, order, add-on, payment hand-off and address screens of a user signed in with
 * token t1001, and checks both the screens and the shop server's JSON state. Each test starts a
 * fresh ShopServer and puts its URL in taomi.server before launching. The helpers reach views as a
 * user would: tab taps a bottom tab and returns its fragment's view, row scrolls a list until the
 * row has a view holder, press taps a checkbox as the user, and checkout and addresses walk from
 * the main screen to the order page or the address list. state and placed read the server's
 * per-user arrays, so a test can assert what a tap changed there.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.pickRegion;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.ui.fragment.ShoppingcarFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopServer;

/** The cart, checkout, the add-on purchase and delivery addresses against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Fresh per test, so cart, order, coupon and address changes made by one test do not reach
     * another.
     */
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

    /**
     * Reads the array kept under 1001 for the given collection, which the tests read after signing
     * in with t1001; it is the server's live state, so edits made through it, as in
     * checkoutRefusals, change what the app is served next.
     */
    private JsonArray state(String key) {
        return server.getState().getAsJsonObject(key).getAsJsonArray("1001");
    }

    /** The tab's view, of the fragment the main screen shows. */
    private static View tab(Activity main, int tab) {
        tap(main, tab);
        // lastFragment is read after the tap has switched MainActivity to that tab.
        return ((MainActivity) main).lastFragment.getView();
    }

    /** A list's row, scrolled into view. */
    private static View row(View parent, int list, int position) {
        RecyclerView recycler = parent.findViewById(list);
        // Scrolling and then idling lets the RecyclerView lay out the row; without that pass
        // findViewHolderForAdapterPosition returns null for a row that is off screen, and itemView
        // throws.
        recycler.scrollToPosition(position);
        AppHost.idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The order placed last. */
    private JsonObject placed() {
        // The last element of the live orders array, so it must be read after the submit that
        // places the order.
        return state("orders").get(state("orders").size() - 1).getAsJsonObject();
    }

    private static int items(View parent, int list) {
        // Counts the adapter's items, not the views on screen, so rows out of view count too.
        return ((RecyclerView) parent.findViewById(list)).getAdapter().getItemCount();
    }

    /** The cart's select-all box. */
    private static View allBox(Activity main) {
        // allcheckBox is read from lastFragment, so the cart tab must be the one shown when this
        // is called.
        return ((ShoppingcarFragment) ((MainActivity) main).lastFragment).allcheckBox;
    }

    /** The address manager, from the Mine tab. */
    private static Activity addresses(Activity main) {
        // Taps the Mine tab, then its adressmanage entry, and returns the activity that entry
        // started.
        tap(tab(main, R.id.mine_layout).findViewById(R.id.adressmanage));
        return AppHost.follow(main);
    }

    /** A checkbox tapped by the user, which the screens tell from one set by the code. */
    private static void press(View box) {
        box.setPressed(true);
        tap(box);
        // Reset so that later changes the code makes to the box are not taken for the user's.
        box.setPressed(false);
    }

    /** The cart's order page. */
    private static Activity checkout(Activity main) {
        // Switches to the cart tab on each call before tapping settlement, so it works from any
        // tab.
        tap(tab(main, R.id.shoppingcar_layout).findViewById(R.id.settlement));
        return AppHost.follow(main);
    }

    /** The lines and their totals, selecting, quantities (not below 1), deleting, and the recommendations. */
    @Test
    public void theCartKeepsItsLinesAndTotals() {
        Activity main = AppHost.launchSignedIn("t1001");
        View cart = tab(main, R.id.shoppingcar_layout);
        // The first two lines start selected and the third does not, as the sums below show.
        assertEquals(3, items(cart, R.id.recyclerview));
        // The first line's goods are in a running flash sale, at 29.90.
        assertEquals(" : ¥ 118.80", text(cart, R.id.sum));
        assertEquals(" : ¥ 78.20", text(cart, R.id.save));

        // Selecting the third line adds its total: 170.80 − 118.80 = 52.00.
        press(row(cart, R.id.recyclerview, 2).findViewById(R.id.ck_chose));
        assertEquals(" : ¥ 170.80", text(cart, R.id.sum));
        // One more of the first line's sale goods: its quantity goes from 2 to 3 on the server,
        // and the sum rises by the sale price, 170.80 + 29.90 = 200.70.
        tap(row(cart, R.id.recyclerview, 0).findViewById(R.id.add));
        assertEquals(3, state("carts").get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals(" : ¥ 200.70", text(cart, R.id.sum));
        // The second line is already at 1, so reduce leaves it at 1 and the sum unchanged, as the
        // 148.70 after the delete shows.
        tap(row(cart, R.id.recyclerview, 1).findViewById(R.id.reduce));
        assertEquals(1, state("carts").get(1).getAsJsonObject().get("goods_num").getAsInt());

        tap(row(cart, R.id.recyclerview, 2).findViewById(R.id.delete));
        assertEquals("是否删除该商品?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        AppHost.confirm();
        assertEquals(2, state("carts").size());
        assertEquals(2, items(cart, R.id.recyclerview));
        // The deleted line was selected at 52.00: 200.70 − 52.00 = 148.70.
        assertEquals(" : ¥ 148.70", text(cart, R.id.sum));
        // Both remaining lines were selected, so the select-all box clears them and the sum drops
        // to 0.00.
        press(allBox(main));
        assertEquals(" : ¥ 0.00", text(cart, R.id.sum));

        // On sale and not in the cart, best sellers first.
        assertEquals(6, items(cart, R.id.recommend_recyler));
        tap(row(cart, R.id.recommend_recyler, 0));
        // The first recommendation opens goods detail for goods 105.
        assertEquals(105, AppHost.follow(main).getIntent().getIntExtra("goods_id", 0));
    }

    /** The cart's order, another address, a coupon, and the unpaid order it places. */
    @Test
    public void checkingOutPlacesAnUnpaidOrder() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity order = checkout(main);
        // The order page starts with the default address.
        assertEquals("张秘", text(order.getWindow().getDecorView(), R.id.user_name));
        // Two goods lines, the two selected in the cart, at their 118.80 total.
        assertEquals(2, ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildCount());
        assertEquals("¥ 118.8元", text(order.getWindow().getDecorView(), R.id.order_amount));
        assertEquals("1张可用", text(order.getWindow().getDecorView(), R.id.coupon_num));

        tap(order, R.id.adress_layout);
        Activity picker = AppHost.follow(order);
        // type 1 opens the address list as a picker that returns to the order.
        assertEquals(1, picker.getIntent().getIntExtra("type", 0));
        tap(row(picker.getWindow().getDecorView(), R.id.recyclerview, 1).findViewById(R.id.layot));
        // returnTo hands the picker's result back to the order page.
        AppHost.returnTo(order, picker);
        assertEquals("李淘", text(order.getWindow().getDecorView(), R.id.user_name));

        tap(order, R.id.coupon_layout);
        // The coupons are listed in a dialog; one applies to this order.
        ViewGroup coupons = ShadowDialog.getLatestDialog().findViewById(R.id.coupon_list_layout);
        assertEquals(1, coupons.getChildCount());
        tap(coupons.getChildAt(0));
        // The coupon takes 10.00 off: 118.8 − 108.8.
        assertEquals("¥ 108.8元", text(order.getWindow().getDecorView(), R.id.order_amount));

        tap(order, R.id.submit);
        Activity pay = AppHost.follow(order);
        assertTrue(pay instanceof OrderPayActivity);
        assertEquals(1, pay.getIntent().getIntExtra("type", 0));
        JsonObject placed = placed();
        assertEquals(placed.get("order_sn").getAsString(), pay.getIntent().getStringExtra("order_sn"));
        assertEquals(100, placed.get("status_code").getAsInt());
        assertEquals("108.80", placed.get("order_amount").getAsString());
        // address_id 2 is the address picked from the list's second row.
        assertEquals(2, placed.get("address_id").getAsInt());
        assertEquals(2, placed.getAsJsonArray("goods").size());
        // The two ordered lines leave the cart and one remains; the used coupon now has status 1.
        assertEquals(1, state("carts").size());
        assertEquals(1, state("coupons").get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** From goods detail's buy now: the one goods, in the spec and number chosen there. */
    @Test
    public void buyingNowOrdersTheOneGoods() {
        // Buy now skips the cart: two of goods 102 in spec item 5, for 136.0, that is 68.0 each.
        Activity order = AppHost.start(new Intent(AppHost.launchSignedIn("t1001"), FillGoodsOrderActivity.class)
                .putExtra("action", "buy_now").putExtra("goods_id", 102).putExtra("goods_num", 2).putExtra("item_id", 5));
        assertEquals(1, ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildCount());
        View line = ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildAt(0);
        // The spec text must fit inside its line's view, not be cut off below it.
        assertTrue(line.findViewById(R.id.spec).getBottom() <= line.getHeight());
        assertEquals("¥ 136.0元", text(order.getWindow().getDecorView(), R.id.order_amount));
        // Resuming the order page again must not leave a dialog showing.
        AppHost.resume(order);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(order, R.id.submit);
        assertTrue(AppHost.follow(order) instanceof OrderPayActivity);
        JsonObject placed = placed();
        assertEquals(5, placed.getAsJsonArray("goods").get(0).getAsJsonObject().get("item_id").getAsInt());
        // Buying now leaves the cart's three lines as they were.
        assertEquals(3, state("carts").size());
    }

    /** The add-on area of the rule the order reaches; a pick joins the order, from the cart and from buy now. */
    @Test
    public void anAddOnJoinsTheOrder() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity order = checkout(main);
        // The cart's 118.8 order reaches an add-on rule, whose message is shown in jia_msg.
        assertEquals("满99元可加价换购", text(order.getWindow().getDecorView(), R.id.jia_msg));
        tap(order, R.id.jiagou_layout);
        Activity area = AppHost.follow(order);
        assertEquals(2, items(area.getWindow().getDecorView(), R.id.recyclerview));
        tap(area, R.id.submit);
        // Submitting the add-on area with nothing chosen is refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        tap(row(area.getWindow().getDecorView(), R.id.recyclerview, 0).findViewById(R.id.choose));
        // Choosing the first add-on shows its price, 9.90, as the amount to pay.
        assertEquals("9.90", text(area.getWindow().getDecorView(), R.id.zhifu_num));
        tap(area, R.id.submit);
        assertTrue(area.isFinishing());
        assertEquals(3, ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildCount());
        // The add-on joins as a third line: 118.8 + 9.9 = 128.7.
        assertEquals("¥ 128.7元", text(order.getWindow().getDecorView(), R.id.order_amount));

        // A buy-now order of three of goods 105 also reaches an add-on rule; this time the second
        // add-on is picked.
        order = AppHost.start(new Intent(main, FillGoodsOrderActivity.class)
                .putExtra("action", "buy_now").putExtra("goods_id", 105).putExtra("goods_num", 3));
        tap(order, R.id.jiagou_layout);
        area = AppHost.follow(order);
        tap(row(area.getWindow().getDecorView(), R.id.recyclerview, 1).findViewById(R.id.choose));
        tap(area, R.id.submit);
        assertEquals(2, ((ViewGroup) order.findViewById(R.id.goodslayout)).getChildCount());
        assertEquals("¥ 154.9元", text(order.getWindow().getDecorView(), R.id.order_amount));
        tap(order, R.id.submit);
        // The placed order holds the bought goods and the add-on, and the cart is untouched.
        assertEquals(2, placed().getAsJsonArray("goods").size());
        assertEquals(3, state("carts").size());
    }

    @Test
    public void checkoutRefusals() {
        Activity main = AppHost.launchSignedIn("t1001");
        View cart = tab(main, R.id.shoppingcar_layout);
        // The first press selects all lines and the second clears them, so settlement finds
        // nothing selected and shows a dialog instead of the order page.
        press(allBox(main));
        press(allBox(main));
        tap(cart.findViewById(R.id.settlement));
        assertEquals("请先选择商品", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        AppHost.confirm();

        // Only the second line is selected, and the order page finds no usable coupon for it.
        press(row(cart, R.id.recyclerview, 1).findViewById(R.id.ck_chose));
        Activity order = checkout(main);
        tap(order, R.id.coupon_layout);
        assertEquals("暂无可用优惠券", ShadowToast.getTextOfLatestToast());
        // Sets the stock of the server's third goods entry to 0 in the live state; the submit is
        // then refused with a dialog naming the goods, and the cart keeps all three lines.
        server.getState().getAsJsonArray("goods").get(2).getAsJsonObject().addProperty("store_count", 0);
        tap(order, R.id.submit);
        assertEquals("库尔勒香梨 5kg 库存不足", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(3, state("carts").size());

        // With no default address, the order page asks the user to pick one, and confirming opens
        // AdressManageActivity as a picker.
        state("addresses").get(0).getAsJsonObject().addProperty("is_default", 0);
        order = checkout(main);
        assertEquals("请前往地址管理页填写地址或设置默认地址", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        AppHost.confirm();
        Activity picker = AppHost.follow(order);
        assertTrue(picker instanceof AdressManageActivity);
        tap(row(picker.getWindow().getDecorView(), R.id.recyclerview, 0).findViewById(R.id.layot));
        AppHost.returnTo(order, picker);
        assertEquals("张秘", text(order.getWindow().getDecorView(), R.id.user_name));
    }

    /** The list, adding with the region drawer, editing to the default, and deleting. */
    @Test
    public void addressesAreKeptPerUser() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity list = addresses(main);
        // The user starts with two addresses; the first row shows the region and the street
        // joined.
        assertEquals(2, items(list.getWindow().getDecorView(), R.id.recyclerview));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区 人民路 18 号", text(row(list.getWindow().getDecorView(), R.id.recyclerview, 0), R.id.adress));

        tap(list, R.id.add);
        Activity add = AppHost.follow(list);
        AppHost.type(add, R.id.name, "王秘");
        AppHost.type(add, R.id.phone_num, "13900000009");
        AppHost.type(add, R.id.adress, "解放路 6 号");
        // pickRegion chooses indexes in the region drawer's three levels; these give district 321
        // on the server.
        pickRegion(add, 2, 1, 0);
        tap(add, R.id.save);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = state("addresses").get(2).getAsJsonObject();
        assertEquals(321, added.get("district").getAsInt());
        // A new address becomes the default and the old default loses it, so only one address is
        // the default at a time.
        assertEquals(1, added.get("is_default").getAsInt());
        assertEquals(0, state("addresses").get(0).getAsJsonObject().get("is_default").getAsInt());

        // Row 1 edits the second stored address, whose region is shown as the area text.
        tap(row(list.getWindow().getDecorView(), R.id.recyclerview, 1).findViewById(R.id.edit));
        Activity edit = AppHost.follow(list);
        assertEquals("朝阳区", text(edit.getWindow().getDecorView(), R.id.area));
        AppHost.type(edit, R.id.name, "李秘");
        // togglebt makes this address the default; added is the server's live object, so it shows
        // its default cleared.
        tap(edit, R.id.togglebt);
        tap(edit, R.id.save);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李秘", state("addresses").get(1).getAsJsonObject().get("consignee").getAsString());
        assertEquals(1, state("addresses").get(1).getAsJsonObject().get("is_default").getAsInt());
        assertEquals(0, added.get("is_default").getAsInt());

        // Deleting asks for confirmation first; after confirm the three addresses drop to two.
        tap(row(list.getWindow().getDecorView(), R.id.recyclerview, 0).findViewById(R.id.delete));
        assertEquals("是否删除该地址?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        AppHost.confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, state("addresses").size());
    }

    @Test
    public void anAddressNeedsEachField() {
        Activity list = addresses(AppHost.launchSignedIn("t1001"));
        tap(list, R.id.add);
        Activity add = AppHost.follow(list);
        // save checks the fields in a fixed order, recipient, phone, region and detail, and stops
        // at the first empty one.
        tap(add, R.id.save);
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.type(add, R.id.name, "王秘");
        tap(add, R.id.save);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        AppHost.type(add, R.id.phone_num, "13900000009");
        tap(add, R.id.save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // Indexes 0, 0 and 1 in the drawer fill the area text.
        pickRegion(add, 0, 0, 1);
        assertEquals("西城区", text(add.getWindow().getDecorView(), R.id.area));
        tap(add, R.id.save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // None of the refused saves added an address.
        assertEquals(2, state("addresses").size());
    }
}
