/*
 * Exercises checkout and payment: the cart's order page, the pay screen for each method, paying an
 * unpaid order later, and the phone recharge with its history. A ShopServer provides the shop
 * state, and a PayServer answers the bank-card module, whose static AsyGlobalInfo.httpURL is
 * pointed at it. Paying from the balance goes through payFromBalance, which picks the method, taps
 * pay and enters a password in the latest dialog. Tests check the screen text together with the
 * order's status_code and the user's user_money in the server state. They start from the seeded
 * balance of 1286.50 and the seeded status 100 for an unpaid order.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.list;
import static com.cymevik.taomi.AppHost.orders;
import static com.cymevik.taomi.AppHost.row;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valbedor.mobilepayment.activity.WebViewActivity;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;
import standin.ShopServer;

/** Paying a new or an unpaid order, and the phone recharge with its history, against the shop and pay server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A new server is created in every setUp, so an order placed by one test never appears in
     * another.
     */
    private ShopServer server;
    /**
     * Answers the bank-card module. Whether it reports an order as paid is set through setPaid.
     */
    private PayServer payServer;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        System.setProperty("taomi.server", server.getUrl());
        payServer = new PayServer();
        // This is a static field of the payment module, so it has to point at this test's
        // PayServer before any card payment begins.
        AsyGlobalInfo.httpURL = payServer.getUrl();
    }

    @After
    public void tearDown() {
        // Both servers have to stop, because every test starts its own pair.
        server.stop();
        payServer.stop();
    }

    /** The cart's order page, from the start. */
    private static Activity orderPage() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.shoppingcar_layout);
        // The cart is shown as a fragment of MainActivity, and settlement is reached through its
        // lastFragment view.
        tap(((MainActivity) main).lastFragment.getView().findViewById(R.id.settlement));
        return AppHost.follow(main);
    }

    /** Submits the cart's order: its pay screen. */
    private static Activity checkout() {
        Activity order = orderPage();
        tap(order, R.id.submit);
        return AppHost.follow(order);
    }

    /** The order placed last. */
    private JsonObject placed() {
        // New orders are appended to bucket "1001", so the last element is the order that checkout
        // just submitted.
        JsonArray orders = server.getState().getAsJsonObject("orders").getAsJsonArray("1001");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private String balance() {
        // The balance is kept as a two-decimal string, and tests compare it as text.
        return server.getState().getAsJsonObject("income").getAsJsonObject("1001").get("user_money").getAsString();
    }

    /** Picks a balance method and pays, giving PayDialog this password. */
    private static void payFromBalance(Activity pay, int method, String password) {
        tap(pay, method);
        tap(pay, R.id.pay);
        // The latest dialog is taken to be the password dialog that the pay tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(password);
        tap(dialog.findViewById(R.id.queding));
    }

    /** The pay methods shown, by their views. */
    private static boolean shown(Activity pay, int method) {
        return pay.findViewById(method).getVisibility() == View.VISIBLE;
    }

    /** From the start: the order's number and amount, the server's methods, and a balance payment. */
    @Test
    public void aNewOrderIsPaidFromTheBalance() {
        Activity pay = checkout();
        JsonObject order = placed();
        assertEquals(order.get("order_sn").getAsString(), text(pay, R.id.order_sn));
        // Paying 118.80 from the seeded 1286.50 leaves 1286.50 - 118.80 = 1167.70, which the
        // balance check below expects.
        assertEquals("118.80元", text(pay, R.id.order_amount));
        assertTrue(((RadioButton) pay.findViewById(R.id.yue)).isChecked());
        assertTrue(shown(pay, R.id.bc) && shown(pay, R.id.zfb) && shown(pay, R.id.wx) && shown(pay, R.id.tl_wx));

        payFromBalance(pay, R.id.yue, "654321");
        assertEquals("支付成功", dialogText());
        // A successful payment changes status_code from the unpaid 100 to 101.
        assertEquals(101, order.get("status_code").getAsInt());
        assertEquals("余额支付", order.get("pay_name").getAsString());
        assertEquals("1167.70", balance());
        AppHost.confirm();
        assertTrue(AppHost.follow(pay) instanceof MainActivity);
    }

    /** By bank card: the card module places the order with PayServer, unpaid until PayServer has it paid. */
    @Test
    public void aBankCardPaymentGoesThroughThePayServer() {
        Activity pay = checkout();
        assertEquals("订单未支付", payByCard(pay));
        // The first card attempt answers unpaid. Marking the order paid at PayServer makes the
        // same flow answer with success.
        payServer.setPaid(placed().get("order_sn").getAsString());
        assertEquals("支付成功", payByCard(pay));
    }

    /** Pays by bank card: the module's web cashier, its result page and answer, then back on the pay screen. */
    private static String payByCard(Activity pay) {
        tap(pay, R.id.bc);
        tap(pay, R.id.pay);
        // The module works on threads of its own.
        Activity cashier = AppHost.follow(pay);
        // The cashier can be reached only after intermediate screens started from other threads.
        // Following at most 50 times keeps the wait bounded, and if no WebViewActivity appears the
        // cast below fails.
        for (int i = 0; i < 50 && !(cashier instanceof WebViewActivity); i++) {
            cashier = AppHost.follow(cashier);
        }
        // The cashier's WebView is the first child of its content view.
        WebView web = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        // Reporting the start of the result page through the WebViewClient is the event that makes
        // the module ask for the payment result.
        shadowOf(web).getWebViewClient().onPageStarted(web, AsyGlobalInfo.httpURL + "/CTITS/service/showResultPage", null);
        Dialog result = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it is excluded explicitly. The loop idles
        // until a real answer dialog is showing, or gives up after 50 rounds.
        for (int i = 0; i < 50 && (result instanceof ProgressDialog || !(result instanceof AlertDialog) || !result.isShowing()); i++) {
            AppHost.idle();
            result = ShadowDialog.getLatestDialog();
        }
        tap(((AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(cashier.isFinishing());
        // The pay screen is resumed after the cashier finishes, and that is when it shows the
        // outcome that this helper returns.
        AppHost.resume(pay);
        return dialogText();
    }

    /** By Alipay, whose stand-in answers unpaid; the WeChat mini-program leaves for the main screen. */
    @Test
    public void anAlipayPaymentComesBackUnpaid() {
        Activity pay = checkout();
        tap(pay, R.id.zfb);
        tap(pay, R.id.pay);
        assertEquals(pay.getString(R.string.pay_failed), dialogText());
        // The failed Alipay attempt leaves the order at status 100.
        assertEquals(100, placed().get("status_code").getAsInt());

        tap(pay, R.id.tl_wx);
        tap(pay, R.id.pay);
        assertTrue(AppHost.follow(pay) instanceof MainActivity);
    }

    /** An unpaid order is paid later from its row's "立即支付" in the unpaid tab, and leaves that tab. */
    @Test
    public void anUnpaidOrderIsPaidLater() {
        Activity pay = checkout();
        // A back key on the pay screen leaves the order unpaid and returns to MainActivity.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity main = AppHost.follow(pay);
        assertTrue(main instanceof MainActivity);
        JsonObject order = placed();
        // The new order is the newest in the unpaid tab; an order that names its pay type offers only that one.
        order.addProperty("pay_type", "unionpay");
        Activity unpaid = orders(main, R.id.wait_layout);
        tap(row(list(unpaid), 0).findViewById(R.id.shenqingshouhou));
        Activity forced = AppHost.follow(unpaid);
        // With pay_type "unionpay", only the bank-card method is shown, it is already checked, and
        // the balance method is hidden.
        assertTrue(shown(forced, R.id.bc) && ((RadioButton) forced.findViewById(R.id.bc)).isChecked());
        assertFalse(shown(forced, R.id.yue));

        // An empty pay_type brings back the normal method list on ContinueOrderPayActivity, where
        // the amount has no unit.
        order.addProperty("pay_type", "");
        unpaid = orders(main, R.id.wait_layout);
        tap(row(list(unpaid), 0).findViewById(R.id.shenqingshouhou));
        Activity later = AppHost.follow(unpaid);
        assertTrue(later instanceof ContinueOrderPayActivity);
        assertEquals("118.80", text(later, R.id.order_amount));
        payFromBalance(later, R.id.yue, "654321");
        assertEquals("支付成功", dialogText());
        assertEquals(101, order.get("status_code").getAsInt());
        assertEquals("1167.70", balance());
        // Once paid, the new order leaves the unpaid tab, and only the two seeded unpaid orders
        // remain.
        assertEquals(2, list(orders(main, R.id.wait_layout)).getAdapter().getItemCount());
    }

    @Test
    public void payingRefusals() {
        Activity pay = checkout();
        JsonObject order = placed();
        payFromBalance(pay, R.id.yue, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // 100.00 is less than the 118.80 the order costs, so the correct password is then refused
        // for lack of balance.
        server.getState().getAsJsonObject("income").getAsJsonObject("1001").addProperty("user_money", "100.00");
        payFromBalance(pay, R.id.yue, "654321");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A blank password leaves no dialog showing. The checks below confirm that none of the
        // three attempts changed the order or the balance.
        payFromBalance(pay, R.id.yue, " ");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, order.get("status_code").getAsInt());
        assertEquals("100.00", balance());

        // Emptying the stock of goods index 2 makes the next pay tap (balance is still chosen)
        // report that product as short.
        server.getState().getAsJsonArray("goods").get(2).getAsJsonObject().addProperty("store_count", 0);
        tap(pay, R.id.pay);
        assertEquals("库尔勒香梨 5kg 库存不足", dialogText());
        // Once the order is removed from the server, the same tap reports an order error as a
        // toast.
        server.getState().getAsJsonObject("orders").getAsJsonArray("1001").remove(order);
        tap(pay, R.id.pay);
        assertEquals("订单错误", ShadowToast.getTextOfLatestToast());
    }

    /** An order paid before its pay screen opens: neither its details nor its methods come, and it cannot be paid. */
    @Test
    public void aPaidOrderCannotBePaidAgain() {
        Activity order = orderPage();
        tap(order, R.id.submit);
        // The order is marked paid after submit but before the pay screen is followed, so the
        // screen's loads find it already paid.
        placed().addProperty("status_code", 101);
        Activity pay = AppHost.follow(order);
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        assertEquals("获取支付列表失败", dialogText());
        // With no method list loaded the radiogroup stays hidden, and pay answers with an
        // order-information error.
        assertFalse(shown(pay, R.id.radiogroup));
        tap(pay, R.id.pay);
        assertEquals("订单信息错误", ShadowToast.getTextOfLatestToast());
    }

    /** The recharge screen, from the Mine tab. */
    private static Activity rechargeScreen(Activity main) {
        tap(main, R.id.mine_layout);
        tap(((MainActivity) main).lastFragment.getView().findViewById(R.id.mychongzhi));
        return AppHost.follow(main);
    }

    /** A preset amount to another phone, paid from the balance, then first in the history. */
    @Test
    public void aPhoneIsRechargedAndListedInTheHistory() {
        Activity main = AppHost.launchSignedIn("t1001");
        Activity recharge = rechargeScreen(main);
        assertEquals("1286.50", text(recharge, R.id.yue));
        // rb8 is the highest preset amount and rb9 is hidden. rule_layout lists three rules.
        assertEquals("500元", text(recharge, R.id.rb8));
        assertFalse(shown(recharge, R.id.rb9));
        assertEquals(3, ((ViewGroup) recharge.findViewById(R.id.rule_layout)).getChildCount());

        tap(recharge, R.id.rb4);
        // Choosing a preset copies its amount into the edit field.
        assertEquals("50", text(recharge, R.id.edit));
        tap(recharge, R.id.chongzhi);
        Activity fill = AppHost.follow(recharge);
        // The fill screen opens with a number already entered. The test replaces it to recharge
        // another phone.
        assertEquals("13800000000", text(fill, R.id.moblie));
        assertEquals("¥ 50元", text(fill, R.id.jine));
        AppHost.type(fill, R.id.moblie, "13900000001");
        tap(fill, R.id.submit);
        Activity pay = AppHost.follow(fill);
        assertEquals("50.00元", text(pay, R.id.order_amount));
        // The recharge pay screen hides wx, and payFromBalance uses yj instead of yue.
        assertFalse(shown(pay, R.id.wx));
        payFromBalance(pay, R.id.yj, "654321");
        assertEquals("支付成功", dialogText());
        AppHost.confirm();

        recharge = rechargeScreen(AppHost.follow(pay));
        // The 50.00 recharge was paid from the balance: 1286.50 - 50.00 = 1236.50.
        assertEquals("1236.50", text(recharge, R.id.yue));
        tap(recharge, R.id.lishi);
        RecyclerView history = AppHost.follow(recharge).findViewById(R.id.recyclerview);
        assertEquals(3, history.getAdapter().getItemCount());
        // The newest history row names the recharged phone. Row 1 holds an earlier recharge of
        // 100.00.
        View newest = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("话费充值 13900000001", ((TextView) newest.findViewById(R.id.type)).getText().toString());
        assertEquals("+50.00", ((TextView) newest.findViewById(R.id.money)).getText().toString());
        assertEquals("+100.00", ((TextView) history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void aRechargeNeedsAnIntegerAPhoneAndAnInvitation() {
        Activity recharge = rechargeScreen(AppHost.launchSignedIn("t1001"));
        tap(recharge, R.id.chongzhi);
        // The amount checks run in order: empty, not an integer, outside 1 to 500. Only 20 opens
        // the fill screen.
        assertEquals("请输入整数", ShadowToast.getTextOfLatestToast());
        AppHost.type(recharge, R.id.edit, "12.5");
        tap(recharge, R.id.chongzhi);
        assertEquals("输入错误,请输入整数", ShadowToast.getTextOfLatestToast());
        AppHost.type(recharge, R.id.edit, "600");
        tap(recharge, R.id.chongzhi);
        assertEquals("充值金额须为1-500元", ShadowToast.getTextOfLatestToast());
        AppHost.type(recharge, R.id.edit, "20");
        tap(recharge, R.id.chongzhi);
        Activity fill = AppHost.follow(recharge);
        AppHost.type(fill, R.id.moblie, "");
        tap(fill, R.id.submit);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());

        recharge = rechargeScreen(AppHost.launchSignedIn("t1002"));
        AppHost.type(recharge, R.id.edit, "20");
        tap(recharge, R.id.chongzhi);
        // Account "t1002" is refused before the fill screen opens, and user 1001's recharge count
        // stays at 3 because no recharge in this test went through.
        assertEquals("请先获取邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.getState().getAsJsonObject("recharges").getAsJsonArray("1001").size());
    }
}
