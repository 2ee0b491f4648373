/*
 * Drives the orders and after-sale screens from the Mine tab against a ShopServer, then checks
 * both what the screens show and how the server's JSON state changed. Each test launches the app
 * signed in as "t1001". It reaches a screen through AppHost helpers and reads rows by position.
 * For orders, the positions are matched to seeded order ids through sn. Several tests change the
 * state in place through entry. The app then reads those changed values on its next request, which
 * lets a test set up timing or status cases without new seed data.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.list;
import static com.cymevik.taomi.AppHost.orders;
import static com.cymevik.taomi.AppHost.pickRegion;
import static com.cymevik.taomi.AppHost.row;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ShopServer;

/** My orders and after-sale against the shop server stand-in, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * A new server is created for every test, so changes one test makes to orders or refunds never
     * reach another.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // The property has to be set before any activity launches, because it is how the app finds
        // the server URL for this test.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start a fresh one.
        server.stop();
    }

    /**
     * Returns the array for user bucket "1001" under the given top-level key, such as "orders" or
     * "refunds".
     */
    private JsonArray state(String key) {
        return server.getState().getAsJsonObject(key).getAsJsonArray("1001");
    }

    /** The seeded order or after-sale request with this id. */
    private JsonObject entry(String key, int id) {
        // Orders are keyed by "order_id" and every other collection by "id". This lets the same
        // lookup serve both orders and after-sale refunds.
        for (JsonElement element : state(key)) {
            if (element.getAsJsonObject().get(key.equals("orders") ? "order_id" : "id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        // Returns null when no entry has that id, which deletingACancelledOrder relies on to prove
        // an order was removed.
        return null;
    }

    /**
     * Turns a seeded order id into the order number the screens print. It throws if the order was
     * deleted.
     */
    private String sn(int order) {
        return entry("orders", order).get("order_sn").getAsString();
    }

    /** The order numbers the open tab lists, top down. */
    private static List<String> listed(Activity orders) {
        RecyclerView list = list(orders);
        List<String> sns = new ArrayList<>();
        // A tab whose adapter was never set yields an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // The row text carries a label before the number (afterSale shows "订单编号:" + sn).
            // Stripping every non-digit leaves just the number, which assumes order_sn is all
            // digits.
            sns.add(text(row(list, i), R.id.ordernum).replaceAll("\\D", ""));
        }
        return sns;
    }

    /**
     * Builds the expected listing in the same order as the ids passed, so callers write
     * expectations as seeded ids.
     */
    private List<String> sns(int... ids) {
        List<String> sns = new ArrayList<>();
        for (int id : ids) {
            sns.add(sn(id));
        }
        return sns;
    }

    /** Taps the row that shows this text in the open popup. */
    private static void choose(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the most recent popup window for views that contain the text, which may match
        // as a substring.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The matching TextView sits inside the tappable row, so its parent gets the tap. If no
        // view matches, get(0) throws.
        tap((View) found.get(0).getParent());
    }

    /** Each Mine entry opens its tab, which lists the orders in its status, newest first. */
    @Test
    public void eachTabListsItsOrders() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity all = orders(main, R.id.myorder);
        // Order 7 sits at position 6 in the all tab. It is the only order that no status tab below
        // lists, which is why position 6 shows the cancelled status.
        assertEquals(sns(1, 2, 3, 5, 8, 4, 7, 6, 9), listed(all));
        assertEquals("待付款", text(row(list(all), 0), R.id.status));
        assertEquals("实付: ¥ 89.80", text(row(list(all), 0), R.id.total_amount));
        assertEquals("已取消", text(row(list(all), 6), R.id.status));

        // entries, expected and statuses are parallel arrays. Index i pairs a Mine entry with the
        // ids its tab should list and the status its second row shows.
        int[] entries = {R.id.wait_layout, R.id.wait_fahuo, R.id.wait_shouhuo, R.id.already_shouhuo};
        int[][] expected = {{1, 2}, {3, 8}, {5, 4}, {6, 9}};
        String[] statuses = {"待付款", "待发货", "已发货", "已完成"};
        for (int i = 0; i < entries.length; i++) {
            Activity tab = orders(main, entries[i]);
            // Page 0 of the pager is the all tab, so the four status entries land on pages 1 to 4.
            // For example, wait_fahuo at i = 1 expects page 2.
            assertEquals(i + 1, ((ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(sns(expected[i]), listed(tab));
            assertEquals(statuses[i], text(row(list(tab), 1), R.id.status));
        }
    }

    /** An unpaid order's detail, its pay time and the pay bar; at the deadline the screen closes. */
    @Test
    public void anUnpaidOrderShowsItsPayTime() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity unpaid = orders(main, R.id.wait_layout);
        // In the unpaid tab, only order 1 (row 0) shows the go-pay button, while order 2 (row 1)
        // hides it.
        assertEquals(View.VISIBLE, row(list(unpaid), 0).findViewById(R.id.gopay).getVisibility());
        assertEquals(View.GONE, row(list(unpaid), 1).findViewById(R.id.gopay).getVisibility());

        tap(row(list(unpaid), 0));
        Activity detail = AppHost.follow(unpaid);
        assertEquals(sn(1), text(detail.getWindow().getDecorView(), R.id.order_sn));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区 人民路 18 号", text(detail.getWindow().getDecorView(), R.id.address));
        assertEquals("¥ 79.80", text(detail.getWindow().getDecorView(), R.id.total_amount));
        assertEquals("10.00", text(detail.getWindow().getDecorView(), R.id.shipping_price));
        assertEquals("¥ 89.80", text(detail.getWindow().getDecorView(), R.id.order_amount));
        // One child in order_layout means the detail lists a single goods line for order 1.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.order_layout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
        // Both 19 and 20 are accepted in the minutes field, so a minute tick between seeding and
        // rendering does not fail the check.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.timerView).matches("00:(19|20):\\d\\d"));

        // Order 2 is also unpaid, yet its detail hides the whole timer layout.
        tap(row(list(unpaid), 1));
        assertEquals(View.GONE, AppHost.follow(unpaid).findViewById(R.id.timelayout).getVisibility());

        // Two seconds left to pay.
        entry("orders", 1).addProperty("add_time", System.currentTimeMillis() / 1000 - 1798);
        // Setting add_time back by 1798 seconds leaves two seconds, which implies a 1800-second
        // window. The detail therefore opens with the pay-timeout dialog, and confirming it
        // finishes the screen.
        tap(row(list(unpaid), 0));
        detail = AppHost.follow(unpaid);
        assertEquals("订单支付超时", dialogText());
        AppHost.confirm();
        assertTrue(detail.isFinishing());
    }

    /** Cancelling an unpaid order moves it to cancelled. */
    @Test
    public void cancellingAnUnpaidOrder() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity unpaid = orders(main, R.id.wait_layout);
        // Row 1 of the unpaid tab is order 2, so the status check below reads entry 2.
        View row = row(list(unpaid), 1);
        assertEquals("取消订单", text(row, R.id.changeadress));
        tap(row.findViewById(R.id.changeadress));
        assertEquals("是否取消该订单?", dialogText());
        AppHost.confirm();
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // After the cancel is confirmed, status_code 300 is what the server records for order 2.
        assertEquals(300, entry("orders", 2).get("status_code").getAsInt());
        assertTrue(AppHost.follow(unpaid) instanceof MainActivity);
        // Reopening the unpaid tab after the app returns to MainActivity shows that only order 1
        // is left.
        assertEquals(sns(1), listed(orders(main, R.id.wait_layout)));
    }

    /** Deleting a cancelled order takes it out of the lists, and the main screen restarts. */
    @Test
    public void deletingACancelledOrder() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity all = orders(main, R.id.myorder);
        // Row 6 of the all tab is order 7, the cancelled one. For that row, the shenqingshouhou
        // button carries the delete label.
        View row = row(list(all), 6);
        assertEquals("删除订单", text(row, R.id.shenqingshouhou));
        tap(row.findViewById(R.id.shenqingshouhou));
        assertEquals("是否删除?", dialogText());
        AppHost.confirm();
        assertNull(entry("orders", 7));
        assertTrue(AppHost.follow(all) instanceof MainActivity);
        // This is the same listing as in eachTabListsItsOrders, with 7 removed and every other
        // order still in its place.
        assertEquals(sns(1, 2, 3, 5, 8, 4, 6, 9), listed(orders(main, R.id.myorder)));
    }

    /** Confirming receipt of a shipped order finishes it. */
    @Test
    public void confirmingReceipt() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity shipped = orders(main, R.id.wait_shouhuo);
        // Row 0 of the shipped tab is order 5, according to the {5, 4} expectation in
        // eachTabListsItsOrders.
        View button = row(list(shipped), 0).findViewById(R.id.btn1);
        assertEquals("确认收货", ((TextView) button).getText().toString());
        tap(button);
        assertEquals("是否确认收货?", dialogText());
        AppHost.confirm();
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(411, entry("orders", 5).get("status_code").getAsInt());
        assertTrue(AppHost.follow(shipped) instanceof MainActivity);
        // Once its status_code is 411, order 5 moves from the shipped tab to the top of the
        // completed tab, ahead of the seeded 6 and 9.
        assertEquals(sns(5, 6, 9), listed(orders(main, R.id.already_shouhuo)));
    }

    /** A shipped order's traces; an order without a waybill has none. */
    @Test
    public void trackingAShipment() {
        Activity shipped = orders(AppHost.launchSignedIn("t1001"), R.id.wait_shouhuo);
        // Row 1 is order 4, which has a waybill. The 4 items are one header row carrying the
        // carrier and waybill, followed by trace messages.
        tap(row(list(shipped), 1).findViewById(R.id.btn2));
        Activity tracking = AppHost.follow(shipped);
        RecyclerView traces = tracking.findViewById(R.id.recyclerview);
        assertEquals(4, traces.getAdapter().getItemCount());
        assertEquals("快递公司：顺丰速运", text(row(traces, 0), R.id.shipping_name));
        assertEquals("订单编号：SF1302468975", text(row(traces, 0), R.id.order_sn));
        assertEquals("【北京市】快件已到达 北京朝阳营业点", text(row(traces, 1), R.id.message));

        // Order 5 has no waybill. The screen still opens, but it shows a toast and never sets an
        // adapter.
        tap(row(list(shipped), 0).findViewById(R.id.btn2));
        tracking = AppHost.follow(shipped);
        assertEquals("暂无信息", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) tracking.findViewById(R.id.recyclerview)).getAdapter());
    }

    /** A paid order's address changes through the region drawer, and its detail shows the new one. */
    @Test
    public void changingTheAddressOfAPaidOrder() {
        Activity paid = orders(AppHost.launchSignedIn("t1001"), R.id.wait_fahuo);
        Activity change = changeAddress(paid);
        assertEquals("张秘", ((EditText) change.findViewById(R.id.name)).getText().toString());
        AppHost.type(change, R.id.name, "王秘");
        // pickRegion takes positions in the region drawer's successive lists. The detail later
        // joins the picked names and puts the street after a space.
        pickRegion(change, 0, 0, 1);
        AppHost.type(change, R.id.adress, "西单北大街 1 号");
        tap(change, R.id.save);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        // Opening row 0 again reads order 3 back from the server, so the new address and consignee
        // must have been saved, not just shown.
        tap(row(list(paid), 0));
        Activity detail = AppHost.follow(paid);
        assertEquals("北京市北京市西城区 西单北大街 1 号", text(detail.getWindow().getDecorView(), R.id.address));
        assertEquals("王秘", text(detail.getWindow().getDecorView(), R.id.consignee));
    }

    private static Activity changeAddress(Activity paid) {
        // Row 0 of the paid tab is order 3, the order that both address tests change.
        View row = row(list(paid), 0);
        assertEquals("修改地址", text(row, R.id.changeadress));
        tap(row.findViewById(R.id.changeadress));
        return AppHost.follow(paid);
    }

    @Test
    public void anAddressChangeNeedsEachField() {
        Activity change = changeAddress(orders(AppHost.launchSignedIn("t1001"), R.id.wait_fahuo));
        // A name of a single space counts as empty. The fields are checked in order: name, phone,
        // region, street. Each fix moves the next save to the following message.
        AppHost.type(change, R.id.name, " ");
        tap(change, R.id.save);
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.type(change, R.id.name, "王秘");
        AppHost.type(change, R.id.phone_num, "");
        tap(change, R.id.save);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        AppHost.type(change, R.id.phone_num, "13900000009");
        tap(change, R.id.save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        pickRegion(change, 2, 1, 0);
        assertEquals("喀什市", text(change.getWindow().getDecorView(), R.id.area));
        AppHost.type(change, R.id.adress, "");
        tap(change, R.id.save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // Order 3 still has its seeded consignee, which shows that none of the rejected saves
        // reached the server.
        assertEquals("张秘", entry("orders", 3).get("consignee").getAsString());
    }

    /** The order search screen opens; searching only hides the keyboard. */
    @Test
    public void orderSearchOnlyOpens() {
        Activity all = orders(AppHost.launchSignedIn("t1001"), R.id.myorder);
        tap(all, R.id.search);
        Activity search = AppHost.follow(all);
        assertTrue(search instanceof SearchOrderActivity);
        ((EditText) search.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle lets any work queued by the search action run before the check, so a null adapter
        // means nothing was loaded.
        AppHost.idle();
        assertNull(((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter());
    }

    /** A return and refund for a shipped order, with its fee, then under review in the after-sale list. */
    @Test
    public void applyingForAfterSale() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity shipped = orders(main, R.id.wait_shouhuo);
        // Row 1 of the shipped tab is order 4, which still offers after-sale at this point.
        View row = row(list(shipped), 1);
        assertEquals("申请售后", text(row, R.id.shenqingshouhou));
        tap(row.findViewById(R.id.shenqingshouhou));
        Activity apply = AppHost.follow(shipped);
        assertEquals(1, ((ViewGroup) apply.findViewById(R.id.order_layout)).getChildCount());
        tap(apply, R.id.tuihuotuikuan);
        tap(apply, R.id.tijiaoyuanyincontent);
        choose("商品质量问题");
        assertEquals("商品质量问题", text(apply.getWindow().getDecorView(), R.id.tijiaoyuanyincontent));
        AppHost.type(apply, R.id.input, "有两个坏了");
        tap(apply, R.id.subitBtn);
        // The fee, the freight and the returned amount add up to the refunded total: 0.71 + 0.00 +
        // 117.29 = 118.00.
        assertEquals("此订单退款预计收取0.71元手续费，0.00元运费，剩余117.29元将退回。确定要继续提交吗？", dialogText());
        AppHost.confirm();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow(apply) instanceof MainActivity);
        // The refunds bucket starts with two requests (see cancellingAnAfterSaleRequest), so index
        // 2 is the one just submitted. Type 2 goes with the tuihuotuikuan choice.
        JsonObject request = state("refunds").get(2).getAsJsonObject();
        assertEquals(4, request.get("order_id").getAsInt());
        assertEquals(2, request.get("type").getAsInt());
        assertEquals("有两个坏了", request.get("describe").getAsString());

        Activity afterSale = orders(main, R.id.shouhou);
        // The after-sale entry opens page 5 of the same pager that holds the order tabs.
        assertEquals(5, ((ViewPager) afterSale.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("订单编号:" + sn(4), text(row(list(afterSale), 0), R.id.ordernum));
        assertEquals("审核中", text(row(list(afterSale), 0), R.id.status));
        // Once order 4 has a request, its row in the shipped tab hides the after-sale button.
        assertEquals(View.GONE, row(list(orders(main, R.id.wait_shouhuo)), 1).findViewById(R.id.shenqingshouhou).getVisibility());
    }

    /** The after-sale list; a request under review is cancelled, and stays so. */
    @Test
    public void cancellingAnAfterSaleRequest() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity afterSale = orders(main, R.id.shouhou);
        assertEquals(2, list(afterSale).getAdapter().getItemCount());
        View approved = row(list(afterSale), 1);
        assertEquals("审核通过", text(approved, R.id.status));
        assertEquals(View.GONE, approved.findViewById(R.id.cancel).getVisibility());
        // Row 0 is refund 1, which is under review, and row 1 is refund 2, which is approved. Only
        // a request under review shows cancel.
        View review = row(list(afterSale), 0);
        assertEquals("审核中", text(review, R.id.status));
        tap(review.findViewById(R.id.cancel));
        assertEquals("申请已取消", ShadowToast.getTextOfLatestToast());
        // The status changes in the same row view without reopening the list. The reopen below
        // shows that the server keeps status -2.
        assertEquals("申请已取消", text(review, R.id.status));
        assertEquals(-2, entry("refunds", 1).get("status").getAsInt());

        review = row(list(orders(main, R.id.shouhou)), 0);
        assertEquals("申请已取消", text(review, R.id.status));
        assertEquals(View.GONE, review.findViewById(R.id.cancel).getVisibility());
    }

    /** An approved return's goods are sent back: the return address, a carrier and the waybill. */
    @Test
    public void shippingReturnedGoods() {
        Activity afterSale = orders(AppHost.launchSignedIn("t1001"), R.id.shouhou);
        // The waybill is typed with setText directly, and the carrier choice maps to the
        // shipping_code stored on refund 2.
        Activity ship = shipping(afterSale);
        View head = row(ship.findViewById(R.id.recyclerview), 0);
        assertEquals("公司地址: 新疆维吾尔自治区乌鲁木齐市天山区 解放南路 66 号", text(head, R.id.address));
        tap(head.findViewById(R.id.fuzhi));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        tap(head.findViewById(R.id.chooseWuLiu));
        choose("圆通速递");
        ((EditText) head.findViewById(R.id.inputYunDan)).setText("YT1234567890");
        tap(head.findViewById(R.id.sure));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ship.isFinishing());
        JsonObject request = entry("refunds", 2);
        assertEquals("YT1234567890", request.getAsJsonObject("shipping").get("invoice_no").getAsString());
        assertEquals("yuantong", request.getAsJsonObject("shipping").get("shipping_code").getAsString());

        // Reopening the shipping screen shows the carrier and waybill filled in from what the
        // server saved.
        head = row(shipping(afterSale).findViewById(R.id.recyclerview), 0);
        assertEquals("圆通速递", text(head, R.id.chooseWuLiu));
        assertEquals("YT1234567890", text(head, R.id.inputYunDan));
    }

    /** The approved return's goods popup, confirmed: the screen for sending them back. */
    private static Activity shipping(Activity afterSale) {
        // The send button appears only on the approved request in row 1, and it opens a popup that
        // has to be confirmed before the shipping screen starts.
        View send = row(list(afterSale), 1).findViewById(R.id.qufahuo);
        assertEquals(View.VISIBLE, send.getVisibility());
        tap(send);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sureBtn));
        return AppHost.follow(afterSale);
    }

    @Test
    public void sendingGoodsBackNeedsACarrierAndAWaybill() {
        Activity ship = shipping(orders(AppHost.launchSignedIn("t1001"), R.id.shouhou));
        View head = row(ship.findViewById(R.id.recyclerview), 0);
        // The carrier is checked before the waybill, so a save with neither set asks for the
        // carrier first.
        tap(head.findViewById(R.id.sure));
        assertEquals("请选择物流", ShadowToast.getTextOfLatestToast());
        tap(head.findViewById(R.id.chooseWuLiu));
        choose("顺丰速运");
        tap(head.findViewById(R.id.sure));
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        // Both rejected saves left refund 2 without a shipping object.
        assertFalse(entry("refunds", 2).has("shipping"));
    }
}
