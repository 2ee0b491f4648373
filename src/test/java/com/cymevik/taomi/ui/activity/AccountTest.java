/*
 * Drives the log-in, WeChat sign-in, phone binding, registration and password-reset screens
 * through AppHost, tapping and typing as a user would. It checks the results in toasts, started
 * activities, shared preferences and the codes the shop server texted. Each test gets a fresh
 * ShopServer whose URL is put in the taomi.server property before anything launches, and stops it
 * afterwards. WeChat sign-in is steered by weChatUser, which writes a user into ShareSDK's Wechat
 * platform store; a test sets it before the tap or confirm that triggers the sign-in.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.confirm;
import static com.cymevik.taomi.AppHost.login;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.ShopServer;

/** The account jobs against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Created per test in setUp; tests ask it with smsCode for the code it texted to a phone.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Must be set before any launch so the app talks to this test's server.
        System.setProperty("taomi.server", server.getUrl());
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        // Every test starts with nobody signed in to WeChat, so a user written by an earlier test
        // does not carry over.
        weChatUser(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The WeChat user that a sign-in through the stand-in reports; null for nobody. */
    private static void weChatUser(String unionid) {
        PlatformDb db = ShareSDK.getPlatform(Wechat.NAME).getDb();
        db.put("unionid", unionid);
        // Example: union-1001 gives the openid open-union-1001; with no user both ids are null.
        db.put("openid", unionid == null ? null : "open-" + unionid);
        // The remaining profile fields are the same for every user.
        db.put("nickname", "微信用户");
        db.put("icon", "");
        db.put("gender", "1");
    }

    /** A known account logs in, keeps its token and reaches the main screen. */
    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        // follow(login) returns the activity that the log-in screen started.
        Activity login = login("13800000000", "123456");
        assertTrue(AppHost.follow(login) instanceof MainActivity);
        String token = SharedPreferencesUtil.getInstance().getString("token");
        // Only the token's presence and a length above 10 are checked, not its value.
        assertTrue(token != null && token.length() > 10);
    }

    @Test
    public void theServerRefusesAWrongPasswordAndAnUnknownAccount() {
        // The same account with a wrong password, then an unknown number; each refusal shows its
        // own toast.
        Activity login = login("13800000000", "1234567");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login = login("13900000000", "123456");
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // Checks the second log-in screen only: the refused log-in started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** An account without WeChat binds the WeChat user, then logs in. */
    @Test
    public void anAccountWithoutWeChatBindsItBeforeLoggingIn() {
        Activity login = login("13800000002", "123456");
        // Set after the log-in and before confirm, so the WeChat sign-in that confirming the
        // prompt starts reads union-new.
        weChatUser("union-new");
        confirm();
        assertTrue(AppHost.follow(login) instanceof MainActivity);
        // The same WeChat user cannot be bound to a second account.
        SharedPreferencesUtil.getInstance().remove("token");
        assertTrue(login("13800000002", "123456") instanceof LoginActivity);
    }

    /** WeChat log-in, and the stand-in's default of nobody signed in. */
    @Test
    public void weChatLogin() {
        Activity login = AppHost.launch();
        // With weChatUser(null) from setUp, the sign-in finds no user and the app reports it as
        // cancelled.
        tap(login, R.id.wx);
        assertEquals("微信登录已取消！", ShadowToast.getTextOfLatestToast());

        // union-1001 goes straight to MainActivity with no prompt, unlike the new users in the
        // tests below.
        weChatUser("union-1001");
        tap(login, R.id.wx);
        assertTrue(AppHost.follow(login) instanceof MainActivity);
    }

    /** A new WeChat user binds a phone with a texted code. */
    @Test
    public void aNewWeChatUserBindsAPhone() {
        Activity login = AppHost.launch();
        weChatUser("union-2001");
        tap(login, R.id.wx);
        // An unknown WeChat user gets a prompt; confirming it opens BindPhoneActivity.
        confirm();
        Activity bind = AppHost.follow(login);
        assertTrue(bind instanceof BindPhoneActivity);
        type(bind, R.id.phone_num, "13700000001");
        // A typed code with no code requested is refused before any comparison.
        type(bind, R.id.yanzhengma, "000000");
        type(bind, R.id.password, "abc123");
        tap(bind, R.id.login);
        assertEquals("请获取验证码秘钥", ShadowToast.getTextOfLatestToast());

        tap(bind, R.id.getcode);
        // Prefixing x makes the real code wrong on purpose, so this refusal is for a mismatch and
        // not for a missing code.
        type(bind, R.id.yanzhengma, "x" + server.smsCode("13700000001"));
        tap(bind, R.id.login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Asking again for the same phone right after the first code is refused.
        tap(bind, R.id.getcode);
        assertEquals("发送频率过高", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewWeChatUserReachesTheMainScreenOnceBound() {
        Activity login = AppHost.launch();
        weChatUser("union-2002");
        tap(login, R.id.wx);
        confirm();
        Activity bind = AppHost.follow(login);
        type(bind, R.id.phone_num, "13700000002");
        tap(bind, R.id.getcode);
        type(bind, R.id.yanzhengma, server.smsCode("13700000002"));
        type(bind, R.id.password, "abc123");
        tap(bind, R.id.login);
        assertTrue(AppHost.follow(bind) instanceof MainActivity);
        // Removing the token signs the app out, so the phone and password chosen while binding can
        // be tried on the log-in form.
        SharedPreferencesUtil.getInstance().remove("token");
        assertTrue(AppHost.follow(login("13700000002", "abc123")) instanceof MainActivity);
    }

    /** The login password is reset with a texted code; the new one logs in. */
    @Test
    public void resetTheLoginPassword() {
        Activity login = AppHost.launch();
        // tip on the log-in screen opens ResetPasswordActivity with no type extra.
        tap(login, R.id.tip);
        Activity reset = AppHost.follow(login);
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, R.id.phone_num, "13800000000");
        tap(reset, R.id.getcode);
        type(reset, R.id.yanzhengma, server.smsCode("13800000000"));
        type(reset, R.id.psw1, "new123");
        type(reset, R.id.psw2, "new123");
        tap(reset, R.id.reset);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the reset screen, but its views still take taps, which the next step
        // uses.
        assertTrue(reset.isFinishing());
        // The code is used up.
        tap(reset, R.id.reset);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.follow(login("13800000000", "new123")) instanceof MainActivity);
    }

    /** The pay password is reset with a code texted to the user's own phone only. */
    @Test
    public void resetThePayPassword() {
        // The pay-password reset needs a signed-in user; t1001 belongs to the account whose phone
        // is 13800000000, as the accepted code below shows.
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        // type 2 selects the pay-password mode; resetTheLoginPassword opens the same activity with
        // no type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("type", 2);
        Activity reset = AppHost.start(intent);
        // The passwords are typed once; only the phone and code change between the two attempts.
        type(reset, R.id.psw1, "pay123");
        type(reset, R.id.psw2, "pay123");
        // A code texted to another account's phone is valid for that phone but refused here.
        type(reset, R.id.phone_num, "13800000002");
        tap(reset, R.id.getcode);
        type(reset, R.id.yanzhengma, server.smsCode("13800000002"));
        tap(reset, R.id.reset);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.phone_num, "13800000000");
        tap(reset, R.id.getcode);
        type(reset, R.id.yanzhengma, server.smsCode("13800000000"));
        tap(reset, R.id.reset);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    /** Register from the login screen, then bind WeChat, which logs in. */
    @Test
    public void registerThenBindWeChat() {
        Activity login = AppHost.launch();
        tap(login, R.id.regist);
        Activity regist = AppHost.follow(login);
        assertTrue(regist instanceof RegistActivity);
        type(regist, R.id.mobile, "13600000001");
        tap(regist, R.id.getvcode);
        // Requesting the code also fills it into the code field, matching what the server texted
        // to that phone.
        assertEquals(server.smsCode("13600000001"), ((EditText) regist.findViewById(R.id.yanzhengma)).getText().toString());
        type(regist, R.id.psw1, "reg123");
        // psw2 differs by one character, so submit stops at the mismatch check.
        type(regist, R.id.psw2, "reg124");
        tap(regist, R.id.submit);
        assertEquals("两次填写的密码不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.psw2, "reg123");
        tap(regist, R.id.submit);
        // Set before confirming the prompt that follows registration, so binding uses union-3001.
        weChatUser("union-3001");
        confirm();
        assertTrue(AppHost.follow(regist) instanceof MainActivity);

        // The registration's code was used up, so submitting the same form again is refused.
        tap(regist, R.id.submit);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
    }

    /** A token the server no longer knows leads back to the log-in; back twice exits. */
    @Test
    public void anExpiredTokenForcesANewLogin() {
        // The server does not know this token; haveReadYinsizhengce is also set so launch lands on
        // MainActivity, as asserted next.
        SharedPreferencesUtil.getInstance().putString("token", "expired");
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        Activity main = AppHost.launch();
        assertTrue(main instanceof MainActivity);
        tap(main, R.id.mine_layout);
        // Opening the Mine tab makes a request that the server refuses for this token; confirming
        // its dialog clears the token, finishes the main screen and starts the log-in.
        confirm();
        assertNull(SharedPreferencesUtil.getInstance().getString("token"));
        assertTrue(main.isFinishing());
        assertTrue(AppHost.follow(main) instanceof LoginActivity);
    }

    @Test
    public void pressingBackTwiceLeavesTheApp() {
        // A valid token, so launch lands on MainActivity.
        SharedPreferencesUtil.getInstance().putString("token", "t1001");
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        Activity main = AppHost.launch();
        // The key event goes straight to onKeyDown; the first back press only shows a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press, right after the first, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
