/*
 * Drives the app's income, sales, team reward and withdrawal screens under Robolectric against a
 * ShopServer made fresh for each test. Most tests walk there from the signed-in main screen with
 * AppHost taps and follows. The form tests instead put a token into SharedPreferencesUtil and
 * start the activity directly. Assertions read texts, adapter counts, toasts, dialogs and started
 * intents. The private helpers chain taps into screen changes, find a screen's own TextViews by id
 * while skipping list rows, count rows, and fill the three withdrawal fields in the order the form
 * checks them.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.confirm;
import static com.cymevik.taomi.AppHost.dialogText;
import static com.cymevik.taomi.AppHost.screen;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.ShopServer;

/** The income and withdrawal jobs against the shop server stand-in, on a tall screen that shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IncomeTest {

    /**
     * One instance per test, created in setUp and stopped in tearDown.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Hands this test's server URL to the app through the taomi.server system property before
        // any screen is launched.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the server is always stopped.
        server.stop();
    }

    /** From the start to the VIP centre: Mine, then its VIP row. */
    private static Activity vip() {
        // Token t1001 is the user whose income, balance, cards and accounts every expected value
        // below belongs to.
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.mine_layout);
        // The VIP row must be visible before it can be tapped, so its visibility is asserted
        // before the tap.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_layout).getVisibility());
        return open(main, R.id.vip_layout);
    }

    /** Taps a view and follows to the screen it opens. */
    private static Activity open(Activity activity, int id) {
        tap(activity, id);
        // follow hands back the activity the tap started. When nothing was started, it returns the
        // same activity, which teamRewards checks with ==.
        return AppHost.follow(activity);
    }

    /**
     * Returns the laid-out child at this index, not the adapter position. The two match only while
     * every row is on screen, which the h2000dp qualifier gives these lists.
     */
    private static View row(Activity activity, int list, int index) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(index);
    }

    /**
     * Counts adapter items, so rows are included whether or not they are laid out.
     */
    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The text of a view of the screen itself, outside its lists' rows (which reuse ids). */
    private static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, toolbar included.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that returns the first matching TextView in child order, or null when
     * none exists; a null makes assertEquals fail as a mismatch. The cast means the matching view
     * must be a TextView. EditText qualifies, which is how typed fields such as cash_num and
     * mEtAmount are read back.
     */
    private static String text(View view, int id) {
        if (view.getId() == id) {
            return ((TextView) view).getText().toString();
        }
        // The loop guard both protects the cast and stops at lists: a leaf or a RecyclerView runs
        // zero iterations, so ids reused inside rows are never reached.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i), id);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The balance screen, from the VIP centre's balance row, which shows once user_info answers. */
    private static Activity capital() {
        // getcash on the VIP centre opens the balance screen. On that screen the same id opens the
        // bank withdrawal records, as withdrawalRecords uses it.
        return open(vip(), R.id.getcash);
    }

    /**
     * Amount, pay password, then real name is also the order the form checks them on submit, as
     * aWithdrawalIsChecked shows.
     */
    private static void fill(Activity apply, String amount, String password, String name) {
        type(apply, R.id.cash_num, amount);
        type(apply, R.id.password, password);
        type(apply, R.id.realname, name);
    }

    /** Income by month; today's rows count in today's and the month's sums. */
    @Test
    public void incomeByDate() {
        Activity income = open(vip(), R.id.revenue_layout);
        assertTrue(income instanceof IncomeManagerActivity);
        // The month label starts at the current month in yyyy-MM form, so the expected text is
        // computed rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(income, R.id.time));
        assertEquals("24.96", text(income, R.id.today_income));
        assertEquals("24.96", text(income, R.id.month_income));
        assertEquals("79.43", text(income, R.id.total_income));
        assertEquals(2, rows(income, R.id.recyclerview));

        // Picking a past month reloads the month's figures and list. The assertions after it check
        // month_income, total_money and the rows, not the today and total sums.
        tap(income, R.id.calendar);
        AppHost.pickDate(2021, 3, 1);
        assertEquals("2021-03", text(income, R.id.time));
        assertEquals("49.57", text(income, R.id.month_income));
        // total_money carries the same 49.57 as month_income, behind a label prefix.
        assertEquals("总业绩: 49.57", text(income, R.id.total_money));
        assertEquals(4, rows(income, R.id.recyclerview));
        // The rendered text of the screen is searched for two of the four orders by their order
        // number.
        assertTrue(screen(income).contains("订单编号：202103201108003"));
        assertTrue(screen(income).contains("订单编号：202103121530002"));
    }

    /** Estimated commissions and points; a commission's order opens its detail. */
    @Test
    public void estimatedEarnings() {
        Activity estimated = open(vip(), R.id.yugushouyiitem);
        assertTrue(estimated instanceof YujiShouyiActivity);
        // The commission tab shows first: two rows, one amount found in the text.
        assertEquals(2, rows(estimated, R.id.recyclerview));
        assertTrue(screen(estimated).contains("8.49"));
        tap(estimated, R.id.yujijifen);
        assertEquals(2, rows(estimated, R.id.recyclerview));
        assertTrue(screen(estimated).contains("待到账"));
        // Commissions are reselected after the points tab, because the row tapped next must be a
        // commission's to open its detail.
        tap(estimated, R.id.yujifenrun);
        tap(row(estimated, R.id.recyclerview, 0).findViewById(R.id.rootView));
        Activity detail = AppHost.follow(estimated);
        assertTrue(detail instanceof YuJiShouYiDetailActivity);
        // order_amount is shown with a currency sign and two decimals. Both goods of the order are
        // listed on the detail screen.
        assertEquals("202105011200201", text(detail, R.id.order_sn));
        assertEquals("¥ 89.90", text(detail, R.id.order_amount));
        assertTrue(screen(detail).contains("薄皮核桃 1kg"));
        assertTrue(screen(detail).contains("和田大枣 500g"));
    }

    /** Today's sales, one found by its order number (an empty search is ignored), and the orders with their goods. */
    @Test
    public void salesDetailAndHistoryOrders() {
        Activity sales = open(vip(), R.id.saledetail_layout);
        assertTrue(sales instanceof SaleDetailActivity);
        assertEquals(2, rows(sales, R.id.recyclerview));
        EditText search = sales.findViewById(R.id.search);
        // Setting the text does not search by itself. The editor action with IME_ACTION_SEARCH
        // does, and idle runs the pending work so the filtered list is in place before rows are
        // counted.
        search.setText("106");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
        assertEquals(1, rows(sales, R.id.recyclerview));
        assertTrue(screen(sales).contains("购买来源：张小花"));
        // An empty query is ignored: the list keeps its one match instead of returning to two
        // rows.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
        assertEquals(1, rows(sales, R.id.recyclerview));

        Activity orders = open(sales, R.id.orderdetail);
        assertTrue(orders instanceof OrderDetailActivity);
        assertEquals(7, rows(orders, R.id.recyclerview));
        // Taps the first goods view inside the first order row. The started intent is read with
        // shadowOf instead of followed, so only its target class and its goods_id extra are
        // checked; the default 0 tells a missing extra from 101.
        tap(((ViewGroup) row(orders, R.id.recyclerview, 0).findViewById(R.id.goods_layout)).getChildAt(0));
        Intent goods = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsDetialActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(101, goods.getIntExtra("goods_id", 0));
    }

    /** Withdrawals to a picked bank card, to WeChat (all, then within its limit) and to a picked Alipay account. */
    @Test
    public void withdraw() {
        Activity capital = capital();
        // The balance screen and the form both start at 1286.50. Each later channel's withdrawal
        // is subtracted from it below.
        assertEquals("1286.50", text(capital, R.id.money));
        Activity apply = open(capital, R.id.apply_getcash);
        assertTrue(apply instanceof ApplyCashActivity);
        assertEquals("1286.50", text(apply, R.id.ableMoney));
        // The form opens on the bank channel with the first bound card filled in, and the Alipay
        // name field hidden.
        assertEquals("6222020200112345678", text(apply, R.id.card_code));
        assertFalse(apply.findViewById(R.id.zfb_name).isShown());
        Activity cards = open(apply, R.id.bank_layout);
        // Picking the second card in the list and returning puts that card's number on the form in
        // place of the default.
        tap(row(cards, R.id.recyclerview, 1));
        AppHost.returnTo(apply, cards);
        assertEquals("6217000010012345678", text(apply, R.id.card_code));
        fill(apply, "200", "654321", "张淘秘");
        tap(apply, R.id.submit);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // A successful submit both toasts and finishes the form.
        assertTrue(apply.isFinishing());

        apply = open(capital, R.id.apply_getcash);
        // Reopened from the balance screen, the form shows the balance less the 200 just applied:
        // 1286.50 - 200 = 1086.50.
        assertEquals("1086.50", text(apply, R.id.ableMoney));
        tap(apply, R.id.wx);
        // allgetcash copies the whole available sum into cash_num. fill then retypes that same
        // text, so only the password and name change.
        tap(apply, R.id.allgetcash);
        fill(apply, text(apply, R.id.cash_num), "654321", "张淘秘");
        assertEquals("1086.50", text(apply, R.id.cash_num));
        tap(apply, R.id.submit);
        // 1086.50 is above the WeChat single-withdrawal limit of 500, so a dialog refuses it.
        // After confirm, 100 goes through.
        assertEquals("单笔提现金额不能超过500元", dialogText());
        confirm();
        type(apply, R.id.cash_num, "100");
        tap(apply, R.id.submit);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        apply = open(capital, R.id.apply_getcash);
        tap(apply, R.id.zfb);
        // The Alipay channel hides the bank card number.
        assertFalse(apply.findViewById(R.id.card_code).isShown());
        Activity accounts = open(apply, R.id.zfb_layout);
        tap(row(accounts, R.id.recyclerview, 1).findViewById(R.id.root));
        AppHost.returnTo(apply, accounts);
        assertEquals("taomi1001@mail.example", text(apply, R.id.zfb_mobile));
        fill(apply, "50", "654321", "张淘秘");
        tap(apply, R.id.submit);
        // Unlike the bank and WeChat paths here, Alipay asks to confirm the chosen account before
        // submitting.
        assertEquals("是否提现至:taomi1001@mail.example", dialogText());
        confirm();
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        apply = open(capital, R.id.apply_getcash);
        // 1286.50 - 200 - 100 - 50 = 936.50: each of the three withdrawals above has come off the
        // balance.
        assertEquals("936.50", text(apply, R.id.ableMoney));
        Activity records = open(capital, R.id.zfb_getcash);
        // Three Alipay records here against two in withdrawalRecords: the one Alipay withdrawal
        // made above is listed too.
        assertEquals(3, rows(records, R.id.recyclerview));
    }

    /** The records of each channel, failed ones with their reason. */
    @Test
    public void withdrawalRecords() {
        Activity capital = capital();
        Activity bank = open(capital, R.id.getcash);
        assertEquals("提现明细", text(bank, R.id.title));
        // Each channel's list shows its own title and total, and failed entries carry their reason
        // in the row text.
        assertEquals("提现总金额：500.00", text(bank, R.id.allgetcash));
        assertEquals(2, rows(bank, R.id.recyclerview));
        assertTrue(screen(bank).contains("提现失败:银行卡信息有误"));
        Activity wx = open(capital, R.id.wx_getcash);
        assertEquals("微信提现明细", text(wx, R.id.title));
        assertEquals("提现总金额：70.00", text(wx, R.id.allgetcash));
        assertEquals(2, rows(wx, R.id.recyclerview));
        Activity zfb = open(capital, R.id.zfb_getcash);
        assertTrue(zfb instanceof ZfbGetCashListActivity);
        assertEquals(2, rows(zfb, R.id.recyclerview));
        assertTrue(screen(zfb).contains("审核失败:账号与姓名不符"));
    }

    /** An Alipay account added and the accounts deleted; with none left the withdrawal asks for one. */
    @Test
    public void alipayAccounts() {
        Activity capital = capital();
        Activity apply = open(capital, R.id.apply_getcash);
        tap(apply, R.id.zfb);
        Activity accounts = open(apply, R.id.zfb_layout);
        assertTrue(accounts instanceof MyZfbListActivity);
        // The account list starts with two entries.
        assertEquals(2, rows(accounts, R.id.recyclerview));
        Activity add = open(accounts, R.id.add);
        // The add form checks name, then account, toasting for the first one missing. Only with
        // both does it add and finish.
        tap(add, R.id.add);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name, "张淘秘");
        tap(add, R.id.add);
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.zfb_account, "zhang@mail.example");
        tap(add, R.id.add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Resuming the list reloads it: two accounts become three.
        AppHost.resume(accounts);
        assertEquals(3, rows(accounts, R.id.recyclerview));
        assertTrue(screen(accounts).contains("zhang@mail.example"));

        // Deletes the top row three times, each after confirming the dialog, with the count
        // falling 2, 1, 0.
        for (int left = 2; left >= 0; left--) {
            tap(row(accounts, R.id.recyclerview, 0).findViewById(R.id.delete));
            assertEquals("是否删除该支付宝?", dialogText());
            confirm();
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertEquals(left, rows(accounts, R.id.recyclerview));
        }
        accounts.finish();
        // finish, then returnTo, brings the form back while it is still on the Alipay channel.
        // With no account left, submit stops at a dialog asking to bind one.
        AppHost.returnTo(apply, accounts);
        fill(apply, "50", "654321", "张淘秘");
        tap(apply, R.id.submit);
        assertEquals("请先绑定支付宝", dialogText());
    }

    /** From Mine, the bank cards; a card added, its bank found from its number. */
    @Test
    public void bankCards() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.mine_layout);
        // The bank card list is reached from the Mine tab directly, not through the VIP centre.
        Activity cards = open(main, R.id.mymoneycard);
        assertTrue(cards instanceof MyBankCardActivity);
        assertEquals(2, rows(cards, R.id.recyclerview));
        assertTrue(screen(cards).contains("中国建设银行"));
        Activity add = open(cards, R.id.add);
        type(add, R.id.name, "张淘秘");
        type(add, R.id.idcard_num, "110101199001011234");
        type(add, R.id.bankcardnum, "6225880123456789");
        // Typing the card number sets off a bank lookup. idle lets its answer fill bank_name
        // before the assertion.
        AppHost.idle();
        assertEquals("招商银行", text(add, R.id.bank_name));
        type(add, R.id.open_bank, "招商银行北京分行");
        type(add, R.id.phone_num, "13800000000");
        tap(add, R.id.add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        AppHost.resume(cards);
        assertEquals(3, rows(cards, R.id.recyclerview));
        assertTrue(screen(cards).contains("信用卡"));
        // The new card is listed as a credit card, showing only the last four digits of the number
        // typed.
        assertTrue(screen(cards).contains("**** **** **** 6789"));
    }

    /** The bank card form's checks: each field is asked for in turn; an unknown number leaves the bank to be typed; a bound card is refused. */
    @Test
    public void aBankCardNeedsEveryField() {
        // Starting the activity directly skips the launch flow, so the token the screens send is
        // put in place by hand.
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Activity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class));
        // fields and asks are parallel: the prompt at index i names the field at index i.
        int[] fields = {R.id.name, R.id.idcard_num, R.id.bankcardnum, R.id.bank_name, R.id.open_bank, R.id.phone_num};
        String[] asks = {"请填写真实姓名", "请填写身份证号", "请填写银行卡号", "请填写银行名称", "请填写开户行", "请填写手机号"};
        // Each pass taps add, expects the prompt for field i, then fills field i, so the next tap
        // moves on to field i+1. Field 2 gets a 16-digit number the bank lookup does not
        // recognise. After idle, bank_name is still empty and is the field asked for at i = 3.
        for (int i = 0; i < fields.length; i++) {
            tap(add, R.id.add);
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            type(add, fields[i], i == 2 ? "9999000011112222" : "x");
            AppHost.idle();
        }
        // The number swapped in is the card already bound, the default card in withdraw. It is
        // refused and the form stays open.
        type(add, R.id.bankcardnum, "6222020200112345678");
        tap(add, R.id.add);
        assertEquals("该银行卡已绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** The withdrawal form's checks: each field in turn, the server's refusals, a user without a card, and the pay password link. */
    @Test
    public void aWithdrawalIsChecked() {
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Activity apply = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ApplyCashActivity.class));
        tap(apply, R.id.submit);
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        // 2000 passes the local check but is more than the 1286.50 balance, which the server
        // refuses once the password is right.
        type(apply, R.id.cash_num, "2000");
        tap(apply, R.id.submit);
        assertEquals("请填写支付密码", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.password, "111111");
        tap(apply, R.id.submit);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.realname, "张淘秘");
        tap(apply, R.id.submit);
        // A wrong password is refused by the server in a dialog, not a toast, so confirm is needed
        // before the next submit.
        assertEquals("支付密码错误", dialogText());
        confirm();
        type(apply, R.id.password, "654321");
        tap(apply, R.id.submit);
        assertEquals("可提现余额不足", dialogText());
        confirm();
        assertFalse(apply.isFinishing());
        // The change link starts ResetPasswordActivity with type extra 2; the default 0 would show
        // a missing extra.
        tap(apply, R.id.change);
        Intent reset = shadowOf(apply).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(2, reset.getIntExtra("type", 0));

        // User t1002 has no bound card, so a full, well-formed form is still stopped at a dialog.
        SharedPreferencesUtil.getInstance().putString("token", "t1002");
        apply = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ApplyCashActivity.class));
        fill(apply, "100", "654321", "新用户");
        tap(apply, R.id.submit);
        assertEquals("请先绑定银行卡", dialogText());
    }

    /** A team reward withdrawn to an Alipay account with the pay password; the row then leads to the records. */
    @Test
    public void teamRewards() {
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Activity rewards = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CashDetailActivity.class));
        // The reward list uses mList, not recyclerview. Its first row's button reads as an
        // application until the reward has been withdrawn.
        assertEquals(4, rows(rewards, R.id.mList));
        assertEquals("申请提现", ((TextView) row(rewards, R.id.mList, 0).findViewById(R.id.mBtn)).getText().toString());
        tap(row(rewards, R.id.mList, 0).findViewById(R.id.mBtn));
        Activity apply = AppHost.follow(rewards);
        assertTrue(apply instanceof CashApplyActivity);
        // The form arrives with the reward's 300.00 as the amount and the default bank card as the
        // account.
        assertEquals("300.00", text(apply, R.id.mEtAmount));
        assertEquals("6222020200112345678", text(apply, R.id.mTvAccountCode));
        tap(apply, R.id.mCashConfimBtn);
        assertEquals("请输入支付密码", dialogText());
        AppHost.confirm();
        // After the empty-password dialog nothing new is started, so follow returns the form
        // itself.
        assertTrue(AppHost.follow(apply) == apply);
        type(apply, R.id.mEtPwd, "111111");
        tap(apply, R.id.mCashConfimBtn);
        assertEquals("支付密码错误", dialogText());

        // Switching to Alipay makes mBankView open the account list, where the second account is
        // picked.
        tap(apply, R.id.rb_alipay);
        Activity accounts = open(apply, R.id.mBankView);
        tap(row(accounts, R.id.recyclerview, 1).findViewById(R.id.root));
        AppHost.returnTo(apply, accounts);
        assertEquals("taomi1001@mail.example", text(apply, R.id.mTvAccountCode));
        type(apply, R.id.mEtPwd, "654321");
        tap(apply, R.id.mCashConfimBtn);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // Once resumed, the first row shows the applied state, and its button now leads to the
        // withdrawal records instead of a new application.
        AppHost.resume(rewards);
        assertTrue(screen(rewards).contains("申请状态：申请提现"));
        assertEquals("提现记录", ((TextView) row(rewards, R.id.mList, 0).findViewById(R.id.mBtn)).getText().toString());
        tap(row(rewards, R.id.mList, 0).findViewById(R.id.mBtn));
        assertTrue(AppHost.follow(rewards) instanceof GetCashListActivity);
    }

    /** The income screens that nothing opens, each from its manifest entry, show the server's rows. */
    @Test
    public void theOtherIncomeScreens() {
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        Activity history = AppHost.start(intent);
        assertEquals(4, rows(history, R.id.recyclerview));
        assertTrue(screen(history).contains("审核失败"));

        // The one Intent is reused: setClass and putExtra change it in place and return it. Later
        // starts therefore keep earlier extras, so ShareProfitActivity also gets time and
        // ManagerAndConsulActivity gets both time and type 3.
        Activity own = AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), FreeProfitActivity.class).putExtra("time", "2021-03"));
        assertEquals("总业绩: 17.57", text(own, R.id.total_money));
        assertEquals(2, rows(own, R.id.recyclerview));
        // bg_empty is hidden once rows are present.
        assertEquals(View.GONE, own.findViewById(R.id.bg_empty).getVisibility());
        Activity shared = AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), ShareProfitActivity.class));
        assertEquals("总业绩: 32.00", text(shared, R.id.total_money));
        assertTrue(screen(shared).contains("订单编号：202103201108003"));
        Activity manager = AppHost.start(intent.setClass(RuntimeEnvironment.getApplication(), ManagerAndConsulActivity.class).putExtra("type", 3));
        assertEquals("总业绩: 130.00", text(manager, R.id.total_money));
        assertEquals(2, rows(manager, R.id.recyclerview));
        assertTrue(screen(manager).contains("会员等级:经销商"));
        assertEquals(View.GONE, manager.findViewById(R.id.bg_empty).getVisibility());

        // A new Intent here, so TeamperformanceActivity and GetCashActivity get no extras.
        Activity team = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamperformanceActivity.class));
        assertEquals(3, rows(team, R.id.recyclerview));
        assertTrue(screen(team).contains("会员编码：2002"));

        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GetCashActivity.class));
        assertFalse(form.findViewById(R.id.back2).isShown());
        // Tapping getcash swaps the form's views: cash_money hides and back2 shows.
        tap(form, R.id.getcash);
        assertFalse(form.findViewById(R.id.cash_money).isShown());
        assertTrue(form.findViewById(R.id.back2).isShown());
    }
}
