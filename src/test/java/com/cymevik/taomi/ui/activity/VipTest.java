/*
 * Drives the VIP centre's screens under Robolectric as user 1001, with a fresh shop server per
 * test, and checks the sums and lists the app shows. The server computes each figure from user
 * 1001's sales rows, team and fans. It sums chosen rows, pages lists by 10, orders team lists by
 * join time and ranks sellers by sales over a day, week or month. Helpers reach the centre through
 * the Mine tab and open an entry by following the activity each tap starts. Date pickers and
 * searches go through AppHost, with idle letting replies land before each assertion.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.longPress;
import static com.cymevik.taomi.AppHost.pickDate;
import static com.cymevik.taomi.AppHost.screen;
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
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import standin.ShopServer;

/** The VIP centre's jobs against the shop server stand-in (user 1001's sales, team and fans in its seed). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Replaced before every test, so changes to the state, such as the sale row one test adds,
     * never reach another test.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // The app reads this property to find the server, so it must be set before the first
        // launch.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // Stops this test's server so none outlives it.
        server.stop();
    }

    /** From the start through the Mine tab to the VIP centre. */
    private static Activity vipCentre() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.mine_layout);
        // The Mine tab must be shown before its VIP entry can be tapped; follow then returns the
        // centre.
        tap(main, R.id.vip_layout);
        return AppHost.follow(main);
    }

    /** Taps the VIP centre's entry and opens the screen it starts. */
    private static Activity open(int entry) {
        // Each call walks in from a fresh launch, so every open starts from a new centre.
        Activity vip = vipCentre();
        tap(vip, entry);
        return AppHost.follow(vip);
    }

    private static int rows(Activity activity) {
        // Counts the adapter's items rather than the views on screen, so rows scrolled out of view
        // still count.
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The dashboard sums the seed's sales rows. */
    @Test
    public void dashboard() {
        Activity vip = vipCentre();
        assertTrue(vip instanceof NewVipActivity);
        assertEquals(" : 1001", text(vip, R.id.member_id));
        assertEquals("1286.50", text(vip, R.id.yue));
        // The predicted income sums the income of every row whose settled flag is 0, whoever sold
        // it.
        assertEquals("46.75", text(vip, R.id.yujishouyicount));
        // The direct members' sales, not the user's own (776.00).
        assertEquals("1930.00", text(vip, R.id.leader_count));
        // 12 is the size of the whole team list, direct members or not.
        assertEquals("12", text(vip, R.id.group_count));
        assertEquals("经销商", text(vip, R.id.identify_txt));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rank_layout).getVisibility());
    }

    /** New fans page by page, loyal fans, and a search by nickname. */
    @Test
    public void fans() {
        Activity fans = open(R.id.browser_layout);
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        // The server pages fans 10 at a time and turns the app's zero-based page into its own
        // one-based one. Scrolling to the end asks for the next page, which holds the last 2 of
        // the 12 new fans.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        AppHost.idle();
        assertEquals(12, list.getAdapter().getItemCount());

        // A search sends nick_name, and the server then returns every match unpaged, here one new
        // fan.
        search(fans, "木");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(screen(fans).contains("木子"));

        ((TabLayout) fans.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppHost.idle();
        assertTrue(screen(fans).contains("阿梅"));
    }

    private static void search(Activity fans, String name) {
        EditText search = fans.findViewById(R.id.search);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
    }

    @Test
    public void fansRefuseAnEmptyNameAnUnknownOneAndAPagePastTheLast() {
        Activity fans = open(R.id.browser_layout);
        // An empty name is refused with a toast; sent to the server, it would match every fan.
        search(fans, "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // No nickname holds this text, so the server replies with its no-data code and the app
        // toasts.
        search(fans, "无此人");
        assertEquals("未找到相关用户", ShadowToast.getTextOfLatestToast());
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        // The first scroll loads the second page of 2. The second scroll asks for a third page,
        // which is empty, and that brings the last toast.
        list.scrollBy(0, 5000);
        AppHost.idle();
        list.scrollBy(0, 5000);
        AppHost.idle();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    /** The whole team newest first, the sort reversed, then the direct members. */
    @Test
    public void team() {
        Activity team = open(R.id.team_layout2);
        assertEquals("12", text(team, R.id.allmember));
        // 5 of the 12 members are direct.
        assertEquals("5", text(team, R.id.member));
        assertEquals(12, rows(team));
        assertEquals("何琳", text(team, R.id.name));
        // Without sort 1 the server lists the newest joined first, so asking for oldest first
        // changes the first row.
        tap(team, R.id.sort);
        assertEquals("张小花", text(team, R.id.name));
        // This tab lists only the direct members.
        tap(team, R.id.myconsultation);
        assertEquals(5, rows(team));
    }

    /** The sales of the day, the week and the month picked, most first. */
    @Test
    public void salesRanking() {
        Activity rank = open(R.id.rank_layout);
        // Nobody has sold anything today.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.bg_empty).getVisibility());
        // Picking a day then asks for that day's ranking.
        tap(rank, R.id.change);
        pickDate(2024, 5, 10);
        assertEquals("2024-05-10", text(rank, R.id.time));
        // Three sellers sold on the picked day; each row is one seller with his sales summed, most
        // first.
        assertEquals(3, rows(rank));
        assertEquals("李明", text(rank, R.id.name));
        // The week runs Monday to Sunday around the picked day, and the label joins both ends.
        tap(rank, R.id.weekrank);
        assertEquals("2024-05-06 至 2024-05-12", text(rank, R.id.time));
        assertEquals(6, rows(rank));
        // The month runs from its first to its last day, and its label gives only the year and
        // month.
        tap(rank, R.id.mouthrank);
        assertEquals("2024-05", text(rank, R.id.time));
        assertEquals(7, rows(rank));
    }

    /** The invitation QR code, saved to storage on a long press, or shared. */
    @Test
    public void invitationCode() {
        // Granted before opening, so the later save writes at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity card = open(R.id.invitation_code);
        assertEquals("淘秘会员", text(card, R.id.name));
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrimage)).getDrawable()).getBitmap());

        File saved = new File(System.getenv("EXTERNAL_STORAGE"), "TaoMiCache");
        // The folder may already hold files from earlier saves, so the test counts before and
        // expects exactly one more.
        int before = saved.exists() ? saved.list().length : 0;
        longPress(card);
        tapText(ShadowDialog.getLatestDialog(), "保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved.list().length);

        longPress(card);
        // The long-press menu also offers sharing, which opens the share dialog; picking a target
        // closes it.
        tapText(ShadowDialog.getLatestDialog(), "分享");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wechat));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The level, the day each was reached and the sales while at each. */
    @Test
    public void level() {
        Activity grade = open(R.id.yeji_layout);
        assertEquals("经销商", text(grade, R.id.level));
        // vip_perform sums rows from the day VIP was reached up to the day before the next level.
        // pla_perform sums rows from that next level on, and total_perform sums every row. Here
        // all rows fall in one of the two windows, so 950.00 plus 2138.00 gives 3088.00.
        assertEquals("950.00", text(grade, R.id.vip_perform));
        assertEquals("2138.00", text(grade, R.id.pla_perform));
        assertEquals("3088.00", text(grade, R.id.total_perform));
        assertEquals(View.VISIBLE, grade.findViewById(R.id.travel_query).getVisibility());
    }

    private static Activity grade() {
        return open(R.id.yeji_layout);
    }

    /** The user's own sales (scope 101 asks for the fund figures) in all and over the range picked. */
    @Test
    public void performanceOverARange() {
        Activity grade = grade();
        tap(grade, R.id.travel_query);
        Activity query = AppHost.follow(grade);
        // 776.00 is user 1001's own sales in all.
        assertEquals("776.00", text(query, R.id.total_perform));
        range(query, new int[]{2024, 4, 1}, new int[]{2024, 5, 10});
        tap(query, R.id.query);
        // Only own rows dated inside the picked range count, 456.00 of the 776.00.
        assertEquals("456.00", text(query, R.id.check_perform));
    }

    private static void range(Activity query, int[] start, int[] end) {
        // Each layout opens a date picker that pickDate answers, with the start set before the
        // end.
        tap(query, R.id.start_time_layout);
        pickDate(start);
        tap(query, R.id.end_time_layout);
        pickDate(end);
    }

    @Test
    public void theRangeIsSetInOrderAndWithinThreeMonths() {
        Activity grade = grade();
        tap(grade, R.id.fund_query);
        Activity query = AppHost.follow(grade);
        // Querying before any dates are set is refused.
        tap(query, R.id.query);
        assertEquals("请填写正确时间", ShadowToast.getTextOfLatestToast());
        // A start after the end is refused.
        range(query, new int[]{2024, 5, 10}, new int[]{2024, 4, 1});
        tap(query, R.id.query);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // A range longer than three months is refused even though its order is right.
        range(query, new int[]{2024, 1, 1}, new int[]{2024, 5, 10});
        tap(query, R.id.query);
        assertEquals("时间间隔不可超过3个月", ShadowToast.getTextOfLatestToast());
    }

    /** A month's sales of the team's members, then of its VIP members. */
    @Test
    public void groupKpiAndMemberSearch() {
        // Adds a 100.00 sale dated today by member 2001, so the current month shows a figure
        // before any month is picked.
        server.getState().getAsJsonObject("vip").getAsJsonObject("1001").getAsJsonArray("sales").add(new JsonParser().parse(
                "{\"user_id\": 2001, \"date\": \"" + LocalDate.now() + "\", \"money\": \"100.00\", \"income\": \"5.00\", \"settled\": 0}"));
        Activity grade = grade();
        tap(grade, R.id.group_query);
        Activity group = AppHost.follow(grade);
        assertEquals("查询业绩:100.00", text(group, R.id.yeji));
        tap(group, R.id.query);
        assertEquals("请填写正确时间", ShadowToast.getTextOfLatestToast());
        tap(group, R.id.start_time_layout);
        // Picks only a year and month; the server takes a month-only date as its first day and
        // covers the whole month.
        pickDate(2024, 5);
        tap(group, R.id.query);
        assertEquals("查询业绩:1381.00", text(group, R.id.yeji));
        // Six member rows sold in that month.
        assertEquals(6, rows(group));
        // The VIP list keeps only members flagged vip: 5 of them, with 1090.00 between them.
        tap(group, R.id.query1);
        Activity members = AppHost.follow(group);
        assertEquals("查询业绩:1090.00", text(members, R.id.yeji));
        assertEquals(5, rows(members));
    }

    /** Without the user's level (here a login that has expired) neither query runs. */
    @Test
    public void theQueriesNeedTheUsersLevel() {
        Activity grade = grade();
        // Overwritten after the grade page has loaded, so the requests that follow carry a token
        // that no longer signs the user in.
        SharedPreferencesUtil.getInstance().putString("token", "expired");
        tap(grade, R.id.travel_query);
        Activity query = AppHost.follow(grade);
        tap(query, R.id.query);
        assertEquals("无法获得您的等级信息", ShadowToast.getTextOfLatestToast());
        tap(grade, R.id.group_query);
        Activity group = AppHost.follow(grade);
        tap(group, R.id.query);
        assertEquals("无法获得您的等级信息", ShadowToast.getTextOfLatestToast());
    }

    /** The team's members by their sales, a page at a time, and pulled afresh. */
    @Test
    public void upgradeList() {
        Activity upgrade = open(R.id.myyeji_layout);
        // The list pages 10 members at a time by their summed sales, most first. Unlike the fans
        // list, the server uses the page number as it is sent.
        assertEquals(10, rows(upgrade));
        assertTrue(screen(upgrade).contains("业绩：1260.00"));
        NestedScrollView scroll = upgrade.findViewById(R.id.scrollView);
        // Scrolling to the bottom of the scroll view asks for the next page, which adds the
        // remaining 2.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppHost.idle();
        assertEquals(12, rows(upgrade));
        ((UpgradeActivity) upgrade).onRefresh();
        AppHost.idle();
        assertEquals(10, rows(upgrade));
    }
}
