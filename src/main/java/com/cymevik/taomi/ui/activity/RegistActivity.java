/*
 * Registers a new account by phone number and then links it to a WeChat identity. Tapping getvcode
 * calls sendCode, which requests an SMS code. On success it stores sms_key and also writes the
 * returned code into the code field. Tapping submit checks the inputs locally, then posts them
 * with sms_key through moblieRegist. A success opens a dialog whose positive button runs loginWx,
 * which authorizes through ShareSDK and passes the WeChat profile to bindWx. bindWx posts that
 * profile with the mobile and password; on success it saves the returned token and opens
 * MainActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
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
import com.cymevik.taomi.bean.SendMsgBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册
 */

public class RegistActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tappable label that requests a verification code; MyCountDownTimer rewrites its text and
     * toggles its clickability.
     */
    private TextView getvcode;
    private EditText mobile;
    private EditText psw1;
    private EditText psw2;
    private EditText yanzhengma;
    /**
     * Loaded in setViews; onTick formats the remaining seconds into it, so setViews must have run
     * before any tick arrives.
     */
    private String timerFormat;
    /**
     * Created in setViews with a 60 s span and a 1 s interval; onDestroy resets and cancels it.
     */
    MyCountDownTimer mc;
    /**
     * Null until a successful sendCode response sets it; submit refuses to run while it is blank
     * and sends it with the registration.
     */
    private String sms_key;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_regist);
    }


    @Override
    protected void findViews() {
        // Binds the inputs and sends both the submit button and the code label to this activity's
        // onClick.
        getvcode = findViewById(R.id.getvcode);
        mobile = findViewById(R.id.mobile);
        psw1 = findViewById(R.id.psw1);
        psw2 = findViewById(R.id.psw2);
        yanzhengma = findViewById(R.id.yanzhengma);

        findViewById(R.id.submit).setOnClickListener(this);
        getvcode.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {
        // Formatted in onTick with one long argument, the whole seconds left.
        timerFormat =
                getResources().getString(R.string.timer);
        // 60000 ms total at 1000 ms steps gives about one onTick per second, showing 59, 58 and so
        // on down to 0 after integer division.
        mc = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {

        // onFinish is called by hand so the label and its clickability are restored, and cancel
        // then drops pending ticks; the null check covers a destroy before setViews ran.
        if (mc != null){
            mc.onFinish();
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // A blank phone only shows a toast; otherwise the loading indicator is shown, and both
            // sendCode callbacks hide it again.
            case R.id.getvcode: //获取验证码
                String phone = mobile.getText().toString();
                if (StringUtils.isBlank(phone)){
                    ToastUtil.showL(context,"请填写手机号");
                }else {
                    showLoading();
                    sendCode(phone);
                }

                break;
            // Checks run in order (phone, code, both passwords, equality, length, sms_key); the
            // first that fails shows a toast and returns without any request.
            case R.id.submit:
                String mobile_num = mobile.getText().toString();
                if (StringUtils.isBlank(mobile_num)){
                    ToastUtil.showL(context,"请填写手机号");
                    return;
                }
                String verifyCode = yanzhengma.getText().toString();
                if (StringUtils.isBlank(verifyCode)){
                    ToastUtil.showL(context,"请填写验证码");
                    return;
                }
                String pwd1 = psw1.getText().toString();
                String pwd2 = psw2.getText().toString();
                if (StringUtils.isBlank(pwd1) || StringUtils.isBlank(pwd2)){
                    ToastUtil.showL(context,"请填写密码");
                    return;
                }
                if (!pwd1.equals(pwd2)){
                    ToastUtil.showL(context,"两次填写的密码不一致");
                    return;
                }
                // Together with the next check this accepts lengths 6 to 16 inclusive: 6 and 16
                // pass, 5 and 17 are rejected.
                if (pwd1.length() < 6){
                    ToastUtil.showL(context,"密码需要大于6位");
                    return;
                }
                if (pwd1.length() > 16){
                    ToastUtil.showL(context,"密码需要小于16位");
                    return;
                }
                // sms_key is only set by a successful sendCode, so a code typed without requesting
                // one is not submitted.
                if (StringUtils.isBlank(sms_key)){
                    ToastUtil.showL(context,"请获取验证码秘钥");
                    return;
                }

                submit(mobile_num,verifyCode,pwd1,pwd2,sms_key);
                break;
        }
    }

    /**
     * 提交注册
     * @param mobile_num
     * @param verifyCode
     * @param psw1_code
     * @param confirmPassword
     * @param smsKey
     */
    private void submit(final String mobile_num, String verifyCode, final String psw1_code,String confirmPassword,String smsKey) {
        // moblieRegist takes mobile, password, code, key in that order, which differs from this
        // method's parameter order.
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        service.moblieRegist(mobile_num,psw1_code,verifyCode,smsKey).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Loading is dismissed first, whatever the HTTP status turns out to be.
                dissLoading();
                int code = response.code();
                // On HTTP 200 the body's own "code" decides: 1 opens the WeChat binding dialog, 2
                // shows the server's "message", and any other value shows nothing. Statuses other
                // than 200, 401 and 500 are also silent.
                if (code == 200){
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)){
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            Log.e("submit",body);
                            int code1 = jsonObject.getInt("code");
                            // The account exists at this point; the dialog's positive button
                            // starts WeChat binding with the mobile and password captured as
                            // finals, and the negative button only closes it.
                            if (code1 == 1){

                                new MaterialDialog.Builder(context)
                                        .title("提示")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .content("需要绑定您的微信号，否则将无法登陆")
                                        .negativeColor(context.getResources().getColor(R.color.black))
                                        .positiveColor(context.getResources().getColor(R.color.black))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The mobile and password are forwarded so bindWx
                                                // can send them alongside the WeChat identity.
                                                loginWx(mobile_num,psw1_code);
                                            }
                                        })
                                        .show();

                            }else if (code1 == 2){
                                // This response reads the "message" key, while bindWx's fallback
                                // branch reads "msg".
                                String message = jsonObject.getString("message");
                                ToastUtil.showL(context,message);
                            }
                        } catch (JSONException e) {

                        }
                    }
                }else if (code == 401){
                    // HTTP 401 shows the overtime string resource.
                    ToastUtil.showL(context,getString(R.string.overtime));
                }else if (code == 500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only hides the loading indicator and shows no message.
                dissLoading();
            }
        });
    }


    /**
     * 绑定微信
     */
    private void loginWx(final String mobile_num, final String psw1_code) {
        // An already valid WeChat authorization is removed first, so showUser goes through a fresh
        // authorization and returns current profile data.
        final Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }
        // The listener has to be set before showUser, because the result arrives only through
        // these callbacks.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("tag","complete");
                //Platform.getDb() 数据库可拿到token，opid，nickname，gender，province，city等
                final String openid = platform.getDb().get("openid");
                final String unionid = platform.getDb().get("unionid");
                final String headimgurl = platform.getDb().getUserIcon();
                final String sex = platform.getDb().getUserGender();
                final String nickname = platform.getDb().getUserName();
                Log.e("wx",mobile_num+">>"+unionid+">>"+openid+nickname);
                // Chains straight into the server bind request; nothing is shown to the user
                // between authorization and that response.
                bindWx(mobile_num,psw1_code,unionid,openid,headimgurl,sex,nickname);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only an error shows a toast; onCancel just logs, so a cancelled authorization
                // leaves the user here with a registered but unbound account.
                ToastUtil.showL(context,"登录失败！");

                Log.e("tag","onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("tag","onCancel");
            }
        });
        // Passing null requests the authorized user's own profile; the result is delivered later
        // to the listener set above.
        weChat.showUser(null);
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }
    }



    /**
     * 绑定微信
     */
    private void bindWx(String mobile, String password, String unionid, String openid, String headimgurl, String sex, String nickname) {
        // Form fields go to bind_wx under these exact keys; a value missing from the platform
        // store is put in as a null entry.
        HashMap<String,String > param = new HashMap<>();
        param.put("mobile",mobile);
        param.put("password",password);
        param.put("unionid",unionid);
        param.put("openid",openid);
        param.put("headimgurl",headimgurl);
        param.put("sex",sex);
        param.put("nickname",nickname);
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        // This request neither shows nor hides the loading indicator.
        service.bind_wx(param).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                int code = response.code();
                // On HTTP 200 the JSON "code" decides: 1 saves the token and opens MainActivity,
                // 105 shows the server message in a dialog, and anything else shows "msg" as a
                // toast.
                if (code == 200){
                    if (StringUtils.isNotBlank(body)){
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1){
                                String token = jsonObject.getString("token");
                                // Saved under the key "token", which ResetPasswordActivity reads
                                // back for its pay-password calls.
                                SharedPreferencesUtil.getInstance().putString("token",token);
                                Intent intent = new Intent(context,MainActivity.class);
                                // MainActivity is started without finishing this activity.
                                startActivity(intent);

                            }else if (code1 == 105){
                                String message = jsonObject.getString("message");
                                new MaterialDialog.Builder(context)
                                        .title("提示")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .content(message)
                                        .negativeColor(context.getResources().getColor(R.color.black))
                                        .positiveColor(context.getResources().getColor(R.color.black))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                finish();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }else {


                                // This fallback reads "msg"; if that key is absent, getString
                                // throws and the catch below only prints the trace.
                                String message = jsonObject.getString("msg");
                                ToastUtil.showL(context,message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }else if (code == 500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            // A network failure is ignored: no toast and no retry.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * Inner timer that drives the code label. onTick shows the remaining seconds and disables
     * clicks, and onFinish restores the default text and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getvcode.setText(R.string.getcode);
            getvcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getvcode != null){
                // Example: 59000 ms left gives 59; the last tick, under 1000 ms, gives 0.
                getvcode.setText(String.format(timerFormat,millisUntilFinished / 1000));
                getvcode.setClickable(false);
            }
        }
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void sendCode(String phone) {
        // Requests an SMS code with the value 1 and parses the reply straight into SendMsgBean
        // instead of a raw string.
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        service.send_sms(phone,1).enqueue(new Callback<SendMsgBean>() {
            @Override
            public void onResponse(Call<SendMsgBean> call, Response<SendMsgBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200){
                    SendMsgBean body = response.body();
                    if (body != null){
                        // On code 1 the code returned by the server is put into the code field, so
                        // the user need not type it, and sms_key is kept for submit.
                        if (body.getCode() == 1){
                            String sms_code = body.getSms_code();
                            yanzhengma.setText(sms_code);
                            sms_key = body.getSms_key();
                        }else {
                            // Any other code shows the bean's msg.
                            ToastUtil.showL(context,body.getMsg());
                        }
                    }
                }else if (code == 401){
                    ToastUtil.showL(context,getString(R.string.overtime));
                }else if (code == 500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<SendMsgBean> call, Throwable t) {
                dissLoading();
            }
        });
    }
}
