/*
 * Exercises the app's start in Robolectric with no server: the taomi.server property points at a
 * local port where nothing listens, so every request fails at once. Each test seeds
 * SharedPreferences (first, token, haveReadYinsizhengce) before AppHost.launch to decide which
 * screen the start reaches: the guide, login or the main screen. The tests then check the guide's
 * paging, the login form's checks in their order, the main tabs' fragments and the language
 * switch's restart.
 */
package com.cymevik.taomi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.ui.fragment.HomePageFragment2;
import com.cymevik.taomi.ui.fragment.MineFragment;
import com.cymevik.taomi.ui.fragment.NewClassFragment;
import com.cymevik.taomi.ui.fragment.ShoppingcarFragment;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: first-run guide, log-in checks, the main tabs and the language switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Nothing listens here, so every call to the shop server fails at once.
        System.setProperty("taomi.server", "http://127.0.0.1:9/");
        // Called before every test, since the language test below changes the stored language.
        LanUtils.setLan(null);
    }

    /** The guide's three pages, the button on the last one, and a later launch. */
    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Activity guide = AppHost.launch();
        // A first run with nothing stored opens the guide.
        assertTrue(guide instanceof GuideActivity);
        View go = guide.findViewById(R.id.go);
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // The go button is hidden on the middle page and only shown on the last (index 2) of the
        // three.
        assertEquals(View.GONE, go.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertTrue(AppHost.follow(guide) instanceof LoginActivity);

        // A later launch skips the guide, as the first run's visit is remembered.
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    private void login(Activity activity, String account, String password, String message) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.acount)).setText(account);
        ((EditText) activity.findViewById(R.id.psw)).setText(password);
        // Taps within a second of the last are ignored.
        Thread.sleep(1100);
        // Each check answers with a toast, and only the latest is compared.
        activity.findViewById(R.id.login).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The checks before a log-in is sent, in their order. */
    @Test
    public void loginChecksItsFields() throws InterruptedException {
        // With first false the start skips the guide and opens login.
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        Activity activity = AppHost.launch();
        assertTrue(activity instanceof LoginActivity);
        // The order matters: an empty phone number is caught before the password is looked at.
        login(activity, "", "123456", "手机号不能为空");
        // A password of a single space counts as empty.
        login(activity, "13800000000", " ", "密码不能为空");
        // Five and seventeen characters fall either side of the 6 to 16 range.
        login(activity, "13800000000", "12345", "密码位数为6到16");
        login(activity, "13800000000", "12345678901234567", "密码位数为6到16");
        // Only once the password passes is the account's form checked, so 12345 fails here.
        login(activity, "12345", "123456", "请输入正确账号");
    }

    private Fragment tab(Activity main, int tab) {
        main.findViewById(tab).performClick();
        // Lets the tab's fragment transaction run before lastFragment is read; without it the
        // previous tab's fragment would come back.
        AppHost.idle();
        return ((MainActivity) main).lastFragment;
    }

    /** With a stored token the start reaches the main screen; each tab opens with no server. */
    @Test
    public void aStoredTokenOpensTheMainScreenAndItsTabs() {
        SharedPreferencesUtil.getInstance().putString("token", "t1");
        // With a token and this flag stored, the start goes straight to MainActivity.
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        Activity main = AppHost.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).lastFragment instanceof HomePageFragment2);
        assertTrue(tab(main, R.id.class_layout) instanceof NewClassFragment);
        assertTrue(tab(main, R.id.shoppingcar_layout) instanceof ShoppingcarFragment);
        Fragment mine = tab(main, R.id.mine_layout);
        assertTrue(mine instanceof MineFragment);
        // The Mine fragment shows its views with no server behind it.
        assertTrue(mine.isVisible());
        assertEquals("我的订单", ((TextView) main.findViewById(R.id.wodedingdan)).getText().toString());
        // Going back to the home tab makes its fragment visible again, and the main screen is not
        // finishing.
        assertTrue(tab(main, R.id.homepage_layout).isVisible());
        assertTrue(!main.isFinishing());
    }

    /** The home page's language switch stores the choice and restarts the main screen in it. */
    @Test
    public void switchingTheLanguageRestartsTheMainScreen() {
        SharedPreferencesUtil.getInstance().putString("token", "t1");
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        Activity main = AppHost.launch();
        main.findViewById(R.id.change_language).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        popup.findViewById(R.id.hanyu).performClick();
        // getNextStartedActivity takes the started intent off the queue; none shows hanyu starts
        // no restart.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        popup.findViewById(R.id.weiyu).performClick();
        // weiyu stores aa under LAN.
        assertEquals("aa", SharedPreferencesUtil.getInstance().getString("LAN", "cn"));
        // Peeked rather than taken, so AppHost.follow can still open the restart.
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so the old main screen doesn't stay under the new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Activity restarted = AppHost.follow(main);
        // The restarted screen's title is no longer the Chinese label, so it was built in the new
        // language.
        assertNotEquals("首页", ((TextView) restarted.findViewById(R.id.theme_txt)).getText().toString());
    }
}
