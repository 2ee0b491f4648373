/*
 * Drives the payment module's MainActivity end to end under Robolectric against a local PayServer,
 * checking the respCode and respDesc it leaves in Utils.getResultInfo(). Without setPayMode the
 * server's answer sends the module to a WebViewActivity cashier; with "MUP" or "HWP" it sends it
 * to the PayActivity control. Robolectric only records started intents, so the helpers take each
 * one off the shadow, build that activity by hand and return its result. The module finishes its
 * work off the main thread, so the helpers poll the main looper with short sleeps.
 */
package com.valbedor.mobilepayment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unionpay.PayActivity;
import com.unionpay.UPPayAssistEx;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PayServer;

/** Paying by bank card, from the module's start as the pay screens start it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // These globals are static, so each test points httpURL at its own server and calls
        // CPGlobalInfo.init() again.
        AsyGlobalInfo.httpURL = server.getUrl();
        CPGlobalInfo.init();
        // The control's answers are static too: no seType and a cancelled payment, unless a test
        // sets others.
        UPPayAssistEx.setSEType(null);
        UPPayAssistEx.setPayResult("cancel");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Each test uses its own merOrderNo, which is the key that server.setPaid later matches.
        intent.putExtra("orderInfo", "{\"merchantId\":\"898000\",\"merOrderNo\":\"" + orderNo
                + "\",\"tranDate\":\"20261214\",\"order_amount\":\"25.00\"}");
        intent.putExtra("mode", "00");
        // setup() takes the activity through create, start and resume, and nothing more is needed
        // for it to begin.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the module shows its result dialog, then confirms it. */
    private ResultInfo confirmResult() throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds; the looper is idled on every round so
        // that work posted back from other threads gets run.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // ProgressDialog extends AlertDialog, so it is excluded in order to wait past the
            // loading dialog for the result dialog.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                    && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Lets the click handler run before the stored result is read.
                shadowOf(Looper.getMainLooper()).idle();
                return Utils.getResultInfo();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no result dialog");
    }

    private Intent waitForStart(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is seen once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Starts the module for the order and opens the web cashier that it leads to. */
    private WebViewActivity openCashier(String orderNo) throws InterruptedException {
        MainActivity main = start(orderNo);
        Intent cashier = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), cashier.getComponent().getClassName());
        // The module closes itself once it hands over to the cashier.
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(WebViewActivity.class, cashier).setup().get();
    }

    /** The cashier page leads to the result page, where the module asks the server for the result. */
    private ResultInfo showResultPage(WebViewActivity cashier) throws InterruptedException {
        WebView webView = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        String startUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(startUrl, startUrl.startsWith(server.getUrl() + "/CTITS/service/cashier?tn="));
        // ShadowWebView navigates nowhere, so the page-started callback is invoked by hand with
        // the result page URL; this is what leads the module to ask the server.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, server.getUrl() + "/CTITS/service/showResultPage", null);
        return confirmResult();
    }

    /** Starts the module for an order that the server sends to the pay control, and pays there. */
    private Intent payWithControl(String orderNo) throws InterruptedException {
        MainActivity main = start(orderNo);
        Intent pay = waitForStart(main);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The control must get the TN the module obtained, and the mode the order was started
        // with.
        assertEquals(CPGlobalInfo.TN, pay.getStringExtra("tn"));
        assertEquals("00", pay.getStringExtra("mode"));
        Activity control = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertTrue(control.isFinishing());
        // The control finishes during setup; its code and intent reach MainActivity as though it
        // had returned.
        shadowOf(main).receiveResult(pay, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        return pay;
    }

    @Test
    public void theControlsPathEndsUnpaidByDefaultAndOnItsFailure() throws Exception {
        server.setPayMode("MUP");
        // With setSEType(null) from setUp, no seType extra is sent.
        assertEquals(null, payWithControl("S1006").getStringExtra("seType"));
        assertEquals("", CPGlobalInfo.hadPayMode);
        ResultInfo result = confirmResult();
        assertEquals("9802", result.getRespCode());
        assertEquals("用户取消了支付", result.getRespDesc());

        // A second order in the same test, with the control now answering failure.
        UPPayAssistEx.setPayResult("fail");
        payWithControl("S1009");
        result = confirmResult();
        assertEquals("9891", result.getRespCode());
        assertEquals("支付失败", result.getRespDesc());
    }

    @Test
    public void aControlClosedWithoutAResultLeavesTheModuleOpen() throws Exception {
        server.setPayMode("MUP");
        MainActivity main = start("S1010");
        Intent pay = waitForStart(main);
        // A cancel with no data leaves MainActivity open.
        shadowOf(main).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aPaidOrderEndsWithSuccessThroughTheControl() throws Exception {
        server.setPayMode("MUP");
        server.setPaid("S1007");
        UPPayAssistEx.setPayResult("success");
        payWithControl("S1007");
        ResultInfo result = confirmResult();
        assertEquals("0000", result.getRespCode());
        assertEquals("支付成功！", result.getRespDesc());
    }

    @Test
    public void aPhoneMakerPayReachesTheControlWithItsSeType() throws Exception {
        // The seType set here must reach the control unchanged, and HWP is kept in hadPayMode.
        UPPayAssistEx.setSEType("04");
        server.setPayMode("HWP");
        assertEquals("04", payWithControl("S1008").getStringExtra("seType"));
        assertEquals("HWP", CPGlobalInfo.hadPayMode);
    }

    @Test
    public void anUnpaidOrderEndsWithTheServersAnswer() throws Exception {
        ResultInfo result = showResultPage(openCashier("S1001"));
        assertEquals("3001", result.getRespCode());
        assertEquals("订单未支付", result.getRespDesc());
    }

    @Test
    public void aPaidOrderEndsWithSuccess() throws Exception {
        WebViewActivity cashier = openCashier("S1002");
        // Marked paid after the cashier opens, so the result reflects the server's state at the
        // moment the result page queries it.
        server.setPaid("S1002");
        ResultInfo result = showResultPage(cashier);
        assertEquals("0000", result.getRespCode());
        assertEquals("支付成功！", result.getRespDesc());
    }

    @Test
    public void leavingTheCashierEndsUnpaid() throws Exception {
        WebViewActivity cashier = openCashier("S1003");
        // Backing out gives the same 9802 as a cancelled control, with its own description.
        cashier.onBackPressed();
        ResultInfo result = confirmResult();
        assertEquals("9802", result.getRespCode());
        assertEquals("中途退出", result.getRespDesc());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void anUnreachableServerEndsWithATimeout() throws Exception {
        // Stopped before the module starts, so its first request fails and it reports 9801.
        server.stop();
        start("S1004");
        ResultInfo result = confirmResult();
        assertEquals("9801", result.getRespCode());
        assertEquals("网络连接超时", result.getRespDesc());
    }

    @Test
    public void aConfigFileWhoseHashDoesNotMatchIsRefused() throws Exception {
        // The hash given does not match the served file, so the module refuses it with 9810.
        server.setConfigFile("terminal-config", "0123456789abcdef0123456789abcdef");
        start("S1005");
        ResultInfo result = confirmResult();
        assertEquals("9810", result.getRespCode());
        assertEquals("配置文件验证失败", result.getRespDesc());
    }
}
