/*
 * Signs a user in either with a mobile number and password or through WeChat authorization via
 * ShareSDK, then stores the server's token in shared preferences and opens the main screen. Button
 * taps reach onClick, which either validates the form and calls login, or shows the loading dialog
 * and starts WeChat authorization in getWxData, whose callback hands the profile to wxLogin. When
 * a password login answers that the account has no linked WeChat (code 104), a dialog leads to
 * getWxDataSec and then PhoneLoginBindWx, which binds the WeChat ids to the returned user id and
 * signs in. Each Retrofit request closes the shared loading dialog in both onResponse and
 * onFailure.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.ToastUtils;
import com.cymevik.taomi.utils.Utils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every view it wires up, so each tap is dispatched in onClick by
 * view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    // 加载主页面布局
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Builds the reset-password hint as HTML so the second phrase renders in a darker colour; the
     * Chinese text is used only when LanUtils.getLan returns "cn", otherwise the escaped-Unicode
     * text.
     */
    @Override
    protected void findViews() {
        TextView tip = (TextView) findViewById(R.id.tip);

        if ("cn".equals(LanUtils.getLan())) {
            tipHtml = "忘记密码?" + "<font color='#333'>" + "重置密码" + "</font>";
        }else {
            tipHtml = "\u0645\u06d5\u062e\u067e\u0649 \u0646\u0648\u0645\u06c7\u0631\u0646\u0649 \u0626\u06c7\u0646\u062a\u06c7\u067e \u0642\u06d0\u0644\u0649\u0634?" + "<font color='#333'>" + "\u0645\u06d5\u062e\u067e\u0649\u064a \u0646\u0648\u0645\u06c7\u0631\u0646\u0649 \u0642\u0627\u064a\u062a\u0627 \u0628\u06d5\u0644\u06af\u0649\u0644\u06d5\u0634" + "</font>";
        }
        // Html.fromHtml turns the font tag into a styled span, so the hint shows two colours in
        // one TextView.
        tip.setText(Html.fromHtml(tipHtml));
        tip.setOnClickListener(this);

        // Kept in fields because onClick reads them when the login button is pressed.
        acount = (EditText) findViewById(R.id.acount);
        psw = (EditText) findViewById(R.id.psw);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.login:
                // Validation and the request run only when Utils.isFastClick returns false;
                // otherwise the tap is dropped with no message.
                if (!Utils.isFastClick()) {
                    String mobile = acount.getText().toString();
                    String psw_str = psw.getText().toString();

                    // Checks run in this order and stop at the first failure with a toast: empty
                    // mobile, empty password, password length outside 6 to 16, then mobile shorter
                    // than 6. Example: mobile "12345" with password "abcdef" passes the first
                    // three checks and stops at the account length check.
                    if (StringUtils.isBlank(mobile)) {
                        ToastUtils.showSingleToast("手机号不能为空", this);
                        return;
                    }
                    if (StringUtils.isBlank(psw_str)) {
                        ToastUtils.showSingleToast("密码不能为空", this);
                        return;
                    }
                    // Both bounds are inclusive, so passwords of exactly 6 or 16 characters are
                    // accepted and 5 or 17 are rejected.
                    if (psw_str.length() < 6 || psw_str.length() > 16) {
                        ToastUtils.showSingleToast("密码位数为6到16", this);
                        return;
                    }
                    if (mobile.length() < 6) {
                        ToastUtils.showSingleToast("请输入正确账号", this);
                        return;
                    }
                    login(mobile,psw_str);
                }
                break;
            case R.id.wx:
                // The dialog opened here is closed either by wxLogin's callbacks or by the onError
                // and onCancel handlers in getWxData.
                showLoading();
                getWxData();
                break;
            case R.id.tip:
                Intent resetPsw = new Intent(this, ResetPasswordActivity.class);
                resetPsw.putExtra("type",1);
                startActivity(resetPsw);
                break;
            case R.id.regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Starts WeChat authorization through ShareSDK. Any stored authorization is removed first so
     * showUser goes through authorization again, and the listener must be set before showUser so
     * it receives the result. On success the user's icon, name, gender, openid and unionid are
     * read from the platform's local database and passed to wxLogin; error and cancel close the
     * loading dialog and show a toast.
     */
    private void getWxData() {
        final Platform wx = ShareSDK.getPlatform(Wechat.NAME);

        if (wx.isAuthValid()) {
            wx.removeAccount(true);
        }

        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String usericon = platform.getDb().getUserIcon();
                String username = platform.getDb().getUserName();
                String s = platform.getDb().getUserGender();
                String gender;
                // A blank gender or "0" is sent as "1"; any other value passes through unchanged.
                // Example: "" becomes "1", "2" stays "2".
                if (StringUtils.isBlank(s) || s.equals("0")) {
                    gender = "1";
                }else
                    gender = s;


                // openid and unionid are read by key from the platform database, as it has no
                // typed getters for them.
                String openid = platform.getDb().get("openid");
                String unionid = platform.getDb().get("unionid");
                platform.getDb().get("nickname");
                wxLogin(unionid,openid,usericon,gender,username);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                dissLoading();
                // When the callback arrives off the main thread, a Looper is prepared for the
                // current thread before the toast is shown, and Looper.loop then runs that
                // thread's message queue.
                if (!Utils.isInMainThread()) {
                    Looper.prepare();
                    ToastUtil.showL(context, "微信授权失败！");
                    Looper.loop();
                } else {
                    ToastUtil.showL(context, "微信授权失败！");
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dissLoading();
                ToastUtil.showL(context, "微信登录已取消！");
            }
        });
        wx.showUser(null);

        if (wx.isAuthValid()) {
            wx.removeAccount(true);
        }
    }

    /**
     * Posts the WeChat profile and ids with os "android" to the wxlogin endpoint and branches on
     * the JSON body's code: 1 stores the token and goes to the main screen if pass_set is 1,
     * otherwise asks whether to set a password; 101 to 104 show fixed error toasts; 105 asks the
     * user to bind a phone. HTTP 500 shows the server error string, while other statuses, unknown
     * codes and JSON errors show nothing. usericon and username are final because the
     * phone-binding dialog's callback reads them.
     */
    private void wxLogin(final String unionid, String openid, final String usericon, final String usersex , final String username) {
        Map<String, String> map = new HashMap<>();
        map.put("unionid", unionid);
        map.put("openid", openid);
        map.put("headimgurl", usericon);
        map.put("sex", usersex);
        map.put("nickname", username);
        map.put("os", "android");
        HttpUtils.getRetrofit().create(TMService.class).wxlogin(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The dialog is closed before the status is checked so it closes on any HTTP
                // status; onFailure closes it too.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    // An empty body skips parsing, leaving the user on this screen with no
                    // message.
                    if (StringUtils.isNotEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                // getInt and getString throw JSONException when a key is missing;
                                // that lands in the catch below and only prints the stack trace.
                                int pass_set = jsonObject.getInt("pass_set");
                                String token = jsonObject.getString("token");
                                // The token is saved before the pass_set branch, so it is stored
                                // whichever dialog button the user later picks.
                                SharedPreferencesUtil.getInstance().putString("token",token);
                                if (pass_set == 1) {
                                    goMain();
                                } else {
                                    // Not cancelable, so the user must pick a button: the positive
                                    // one only shows a toast, the negative one opens the main
                                    // screen.
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                                            .title("提示")
                                            .positiveText("确定")
                                            .negativeText("取消")
                                            .content("检测到您未设置登录密码，是否前往设置?")
                                            .negativeColor(context.getResources().getColor(R.color.black))
                                            .positiveColor(context.getResources().getColor(R.color.black))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    //前往设置密码
                                                    ToastUtil.showL(context,"设置密码");

                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    //直接进入主页面
                                                    goMain();
                                                }
                                            });
                                    builder.cancelable(false);
                                    builder.show();
                                }

                            } else if (code1 == 101) {
                                ToastUtil.showL(context, "服务器缓存异常");
                            } else if (code1 == 102) {
                                ToastUtil.showL(context, "用户数据入库失败");
                            } else if (code1 == 103) {
                                ToastUtil.showL(context, "用户数据更新失败 ");
                            } else if (code1 == 104) {
                                ToastUtil.showL(context, "参数错误");
                            }else if (code1 == 105) {
                                //需要绑定手机号
                                String user_id = jsonObject.getString("user_id");
                                // Single-button, non-cancelable dialog; confirming opens
                                // BindPhoneActivity with extras usericon, username and the user_id
                                // returned by the server under key "userid".
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                                        .title("提示")
                                        .positiveText("确定")
                                        .content("检测到您未绑定手机号，需前往绑定手机号")
                                        .positiveColor(context.getResources().getColor(R.color.black))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                //前往绑定手机号
                                                 Intent intent = new Intent(context,BindPhoneActivity.class);
                                                 intent.putExtra("usericon",usericon);
                                                 intent.putExtra("username",username);
                                                 intent.putExtra("userid",user_id);
                                                 startActivity(intent);
                                            }
                                        });
                                builder.cancelable(false);
                                builder.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * Starts MainActivity without calling finish, so this activity is not closed here.
     */
    private void goMain() {

        startActivity(new Intent(context, MainActivity.class));

    }


    /**
     * Sends mobile, password and "android" to the login endpoint and branches on the body's code:
     * 1 stores the token and opens the main screen; 2 toasts the raw body; 104 offers to bind
     * WeChat using the returned user_id; 101 and 102 toast the server's message field. HTTP 401
     * does nothing and any other non-200 status shows the wrong account or password toast; for
     * example a 500 response shows that toast.
     */
    private void login(String mobile, String psw_str) {

        showLoading();
        HttpUtils.getRetrofit().create(TMService.class).login(mobile, psw_str,"android").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotEmpty(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            int code1 = object.getInt("code");
                            if (code1 == 1) {
                                String token = object.getString("token");
                                SharedPreferencesUtil.getInstance().putString("token",token);
                                goMain();
                            } else if(code1 == 2) {
                                // The full response body text becomes the toast for code 2.
                                ToastUtil.showL(context,body);
                            }else if (code1 == 104) {
                                // 账号未绑定微信号
                                String user_id = object.getString("user_id");
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                                        .title("提示")
                                        .positiveText("确定")
                                        .content("检测到您未绑定微信号，需与您微信号进行绑定")
                                        .positiveColor(context.getResources().getColor(R.color.black))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The dialog closed in onResponse is reopened here
                                                // and is closed again by PhoneLoginBindWx's
                                                // callbacks.
                                                showLoading();
                                                //前往绑定微信号
                                                getWxDataSec(user_id);

                                            }
                                        });
                                builder.cancelable(false);
                                builder.show();
                            }else if (code1 == 102) {
                                String message = object.getString("message");
                                ToastUtil.showL(context,message);
                            }else if (code1 == 101) {
                                String message = object.getString("message");
                                ToastUtil.showL(context,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (code == 401) {

                } else {
                    ToastUtil.showS(context,"账号或密码错误");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.getMessage();
                dissLoading();
            }
        });
    }

    /**
     * Follows the same authorization order as getWxData, but only openid and unionid are used;
     * they are passed with the user id taken from the login response to PhoneLoginBindWx. userid
     * is effectively final so the listener can read it.
     */
    private void getWxDataSec(String userid) {
        final Platform wx = ShareSDK.getPlatform(Wechat.NAME);

        if (wx.isAuthValid()) {
            wx.removeAccount(true);
        }

        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                platform.getDb().getUserIcon();
                platform.getDb().getUserName();
                platform.getDb().getUserGender();
                String openid = platform.getDb().get("openid");
                String unionid = platform.getDb().get("unionid");
                platform.getDb().get("nickname");
                PhoneLoginBindWx(unionid,openid,userid);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                // Prepares a Looper when called off the main thread before showing the toast, as
                // in getWxData.
                if (!Utils.isInMainThread()) {
                    Looper.prepare();
                    ToastUtil.showL(context, "登录失败！");
                    Looper.loop();
                } else {
                    ToastUtil.showL(context, "登录失败！");
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wx.showUser(null);

        if (wx.isAuthValid()) {
            wx.removeAccount(true);
        }
    }

    /**
     * Posts unionid, openid, user_id and os "android" to bind_wx_by_mobile. Code 1 stores the
     * token and opens the main screen; 2, 101 and 102 show fixed toasts. Uses isNotBlank, so a
     * whitespace-only body is skipped here, unlike the isNotEmpty checks in the other callbacks.
     */
    private void PhoneLoginBindWx(String unionid, String openid, String userid) {

        Map<String, String> map = new HashMap<>();
        map.put("unionid", unionid);
        map.put("openid", openid);
        map.put("user_id", userid);
        map.put("os", "android");
        HttpUtils.getRetrofit().create(TMService.class).bind_wx_by_mobile(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            int code1 = object.getInt("code");
                            if (code1 == 1) {
                                String token = object.getString("token");
                                SharedPreferencesUtil.getInstance().putString("token",token);
                                goMain();
                            } else if (code1 == 2){
                                ToastUtil.showL(context, "绑定失败");
                            }else if (code1 == 101){

                                //服务器缓存异常
                                ToastUtil.showL(context, "服务器缓存异常");
                            }else if (code1 == 102){

                                //该微信号已被绑定
                                ToastUtil.showL(context, "该微信号已被绑定");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE at runtime through AndPermission; both the granted and
     * denied callbacks are empty, so the outcome has no effect in this class.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")

                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 权限申请成功回调。
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 权限申请失败回调。
                    }
                })
                .start();
    }




    /**
     * Holds the reset-password hint markup built in findViews.
     */
    private String tipHtml;
    private EditText acount;
    private EditText psw;
    /**
     * Reads a string from the application's manifest meta-data for key. Returns null when ctx is
     * null, key is empty, the package has no meta-data bundle, the key is absent or not a string,
     * or the package lookup throws NameNotFoundException.
     */
    public String getAppMetaData(Context ctx, String key){
        if(ctx == null || TextUtils.isEmpty(key)){
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    @Override
    protected void setViews() {

    }

    /**
     * Created lazily on first use and reused by every request in this activity.
     */
    private LoadingDialog loadingDialog;
    @Override
    public void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setInterceptBack(false);

        }
        loadingDialog.setLoadingText("登录中...")
                .show();
    }

    @Override
    public void dissLoading() {
        // The null check lets dissLoading run safely even before showLoading has ever created the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }
}
