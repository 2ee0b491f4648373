/*
 * Resets either the login password or the pay password, chosen by the intent extra "type" (1 =
 * login, default; 2 = pay). Tapping getcode starts a 60 s countdown and requests an SMS code. Type
 * 1 requests it by mobile only; type 2 also sends the stored token. A successful reply stores
 * sms_key. Tapping reset validates the inputs and calls resetPass, which sends the code and key
 * with the new password to the endpoint for the chosen type. On success it shows a toast and
 * finishes. type is read once in findViews and then steers the title, sendCode and resetPass.
 */
package com.cymevik.taomi.ui.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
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
 * 重置登录密码或支付密码
 */

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText psw1;
    private EditText psw2;
    private EditText phone_num;
    private EditText yanzhengma;
    /**
     * Started by each getcode tap that has a phone number; reset and cancelled in onDestroy.
     */
    private MyCountDownTimer mc;
    private TextView getcode;
    private String timerFormat;
    /**
     * 1 means login password and 2 pay password. Any other value shows the pay title, but sendCode
     * and resetPass then do nothing.
     */
    private int type;
    /**
     * Set only when a send-code reply has code 1; reset requires it before calling resetPass.
     */
    private String sms_key;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_resetpassword);
    }

    @Override
    protected void findViews() {
        // Defaults to 1 when the intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 1);
        TextView viewById = (TextView) findViewById(R.id.title);
        if (type == 1){
            // The Chinese title is used only when LanUtils.getLan() returns "cn"; every other
            // language gets the fixed non-Chinese text.
            if("cn".equals(LanUtils.getLan())){
                viewById.setText("重置登录密码");
            }else {
                viewById.setText("مەخپىي نۇمۇرىنى قايتا بەلگىلەش");
            }
        }else {
            if("cn".equals(LanUtils.getLan())){
                viewById.setText("重置支付密码");
            }else {
                viewById.setText("مەخپىي نومۇرنى قايتا بەلگىلەش");
            }
        }


        findViewById(R.id.back).setOnClickListener(this);
        psw1 = (EditText) findViewById(R.id.psw1);
        psw2 = (EditText) findViewById(R.id.psw2);
        phone_num = (EditText) findViewById(R.id.phone_num);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        getcode = (TextView) findViewById(R.id.getcode);
        getcode.setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {
        // Same countdown setup as registration: a one-argument format string and a 60 s timer at 1
        // s steps.
        timerFormat =
                getResources().getString(R.string.timer);
        mc = new MyCountDownTimer(60000, 1000);
    }

    /**
     * start() runs the countdown from the full 60 s again; once ticks begin, onTick makes the
     * label unclickable, which stops repeated requests.
     */
    private void startTimer() {
        mc.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            // Uses isEmpty rather than isBlank, so a phone made only of spaces passes and triggers
            // a request.
            case R.id.getcode:
                String phone = phone_num.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showS(this, "请输入手机号");
                } else {
                    // The timer starts before the request is sent, so the countdown runs even if
                    // sending fails.
                    startTimer();
                    sendCode(phone);
                }
                break;
            // Checks in order: phone, code, first password length 6 to 16 inclusive, then a match
            // with the second, then sms_key. The second password gets the same bound through the
            // equality check.
            case R.id.reset:
                String phone1 = phone_num.getText().toString();
                if (StringUtils.isEmpty(phone1)) {
                    ToastUtil.showS(this, "请输入手机号");
                    return;
                }
                String verifyCode = yanzhengma.getText().toString();
                if (StringUtils.isBlank(verifyCode)){
                    ToastUtil.showL(context,"请填写验证码");
                    return;
                }

                String reset_psw1 = psw1.getText().toString();
                if (reset_psw1.length() < 6){
                    ToastUtil.showL(context,"密码需要大于6位");
                    return;
                }
                if (reset_psw1.length() > 16){
                    ToastUtil.showL(context,"密码需要小于16位");
                    return;
                }
                String reset_psw2 = psw2.getText().toString();
                if (!reset_psw1.equals(reset_psw2)){
                    ToastUtil.showL(context,"两次密码不一致");
                    return;
                }
                if (StringUtils.isBlank(sms_key)){
                    ToastUtil.showL(context,"请获取验证码秘钥");
                    return;
                }

                // Argument order is new password, code, key, phone.
                resetPass(reset_psw1,verifyCode,sms_key,phone1);


                break;

        }
    }

    /**
     * 重置密码
     * @param psw1
     * @param verifyCode
     * @param smsKey
     * @param mobile_num
     */
    private void resetPass(String psw1,String verifyCode,String smsKey,String mobile_num) {
        // Every callback in both branches calls dissLoading, so this indicator is always cleared
        // once a reply or failure arrives.
        showLoading();
        HashMap<String,String> param = new HashMap<>();
        // Both reset types send the code and its key; the remaining fields depend on type.
        param.put("sms_code",verifyCode);
        param.put("sms_key",smsKey);
        // The login reset is identified by mobile and needs no token.
        if (type == 1){
            param.put("password",psw1);
            param.put("mobile",mobile_num);
            TMService service = HttpUtils.getRetrofit().create(TMService.class);
            service.reset_pass(param).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissLoading();
                    int code = response.code();
                    if (code == 200){
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code1 = jsonObject.getInt("code");
                                // JSON code 1 shows a success toast and closes the screen; 2 shows
                                // the server "message"; other values show nothing.
                                if (code1 == 1){
                                    ToastUtil.showL(context,"修改成功");
                                    finish();
                                }else if (code1 == 2){
                                    String message = jsonObject.getString("message");
                                    ToastUtil.showL(context,message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }else if (code == 401){
                        ToastUtil.showL(context,getString(R.string.overtime));
                    }else if (code == 500){
                        ToastUtil.showL(context,getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissLoading();
                    // Unlike the send-code callbacks, a failure here shows a network error toast.
                    ToastUtil.showL(context,"网络连接失败");
                }
            });

        }else if (type == 2){
            // The pay-password reset sends no mobile; the account is identified by the token saved
            // under "token" at login or WeChat binding.
            param.put("pay_password",psw1);
            String token = SharedPreferencesUtil.getInstance().getString("token");
            TMService service = HttpUtils.getRetrofit().create(TMService.class);
            service.reset_pay_pass(token,param).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissLoading();
                    int code = response.code();
                    if (code == 200){
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code1 = jsonObject.getInt("code");
                                if (code1 == 1){
                                    ToastUtil.showL(context,"修改成功");
                                    finish();
                                }else if (code1 == 2){
                                    String message = jsonObject.getString("message");
                                    ToastUtil.showL(context,message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }else if (code == 401){
                        ToastUtil.showL(context,getString(R.string.overtime));
                    }else if (code == 500){
                        ToastUtil.showL(context,getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissLoading();
                    ToastUtil.showL(context,"网络连接失败");
                }
            });
        }
    }


    /**
     * Type 1 calls send_sms2 with the mobile and 2. Type 2 calls send_sms_pay with the stored
     * token, the mobile, 3 and "reset_pay_pass". Both read sms_key from a JSON reply.
     */
    private void sendCode(String mobile_num) {
        if (type == 1){
            //找回登录密码
            TMService service = HttpUtils.getRetrofit().create(TMService.class);
            service.send_sms2(mobile_num,2).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dissLoading();
                    int code = response.code();
                    if (code == 200){
                        String body = response.body();
                        Log.e("TAG", body);
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code1 = jsonObject.getInt("code");
                                // Only sms_key is kept; unlike registration, the code is not
                                // filled in, so the user types it from the SMS.
                                if (code1 == 1){
                                    sms_key = jsonObject.getString("sms_key");
                                }else if (code1 == 2){
                                    // Code 2 shows a send-rate message; other codes are silent.
                                    ToastUtil.showL(context,"发送频率过高");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }else if (code == 401){
                        ToastUtil.showL(context,getString(R.string.overtime));
                    }else if (code == 500){
                        ToastUtil.showL(context,getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dissLoading();
                }
            });
        }else if (type == 2){
            //找回支付密码
            String token = SharedPreferencesUtil.getInstance().getString("token");
            TMService service = HttpUtils.getRetrofit().create(TMService.class);
            // Parsed the same way as the login branch, but this branch never touches the loading
            // indicator.
            service.send_sms_pay(token,mobile_num,3,"reset_pay_pass").enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    int code = response.code();
                    if (code == 200){
                        String body = response.body();
                        Log.e("TAG", body);
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code1 = jsonObject.getInt("code");
                                if (code1 == 1){
                                    sms_key = jsonObject.getString("sms_key");
                                }else if (code1 == 2){
                                    ToastUtil.showL(context,"发送频率过高");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if (code == 401){
                        ToastUtil.showL(context,getString(R.string.overtime));
                    }else if (code == 500){
                        ToastUtil.showL(context,getString(R.string.servererror));
                    }
                }

                // A failure is ignored and the already started countdown keeps running.
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Same timer as in registration, bound to the getcode label.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getcode.setText(R.string.getcode);
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getcode != null) {
                // Example: 42000 ms left shows 42, and the label stays unclickable until onFinish.
                getcode.setText(String.format(timerFormat, millisUntilFinished / 1000));
                getcode.setClickable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // onFinish is called directly to restore the label before cancel stops pending ticks; the
        // null check covers a destroy before setViews ran.
        if (mc != null) {
            mc.onFinish();
            mc.cancel();
        }
        super.onDestroy();
    }
}
