/*
 * Binds a phone number and password to the account given by the userid extra, and shows that
 * account's avatar and name from intent extras. The code button checks for an 11-character number,
 * starts a 60-second countdown that locks the button, and requests an SMS with send_sms(mobile,
 * 3); a successful reply stores sms_key. Submitting checks the number, the code, a password of 6
 * to 16 characters and a stored sms_key, then posts them all to wxBindPhone. On code 1 the
 * returned token is saved, MainActivity is started and ActivityCollector.finishAll is called.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.action.ActivityCollector;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SendMsgBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_num, yanzhengma, passWord;
    private TextView getvcode;
    MyCountDownTimer mc;// 获取验证码计时器
    private String userid;
    /**
     * Format string from R.string.timer, filled on each tick with the remaining whole seconds.
     */
    private String timerFormat;
    /**
     * Set only by a successful send_sms reply. Binding is refused while it is blank, so a code
     * must be requested before the form can be submitted.
     */
    private String sms_key;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_bindphone);
    }

    @Override
    protected void findViews() {
        phone_num = (EditText) findViewById(R.id.phone_num);
        getvcode = (TextView) findViewById(R.id.getcode);
        getvcode.setOnClickListener(this);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        passWord = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);

        ImageView img = (ImageView) findViewById(R.id.img);
        TextView name = (TextView) findViewById(R.id.name);

        String head = getIntent().getStringExtra("usericon");
        String username = getIntent().getStringExtra("username");
        // Sent as user_id in the bind request. It is not checked here and is null when the extra
        // is missing.
        userid = getIntent().getStringExtra("userid");
        GlideUtils.glideCircleCrop(context, head, img);
        name.setText(username);
    }

    @Override
    protected void setViews() {
        timerFormat = getResources().getString(R.string.timer);
        // A 60000 ms countdown ticking every 1000 ms, where each tick shows millisUntilFinished /
        // 1000; for example, 45500 ms left shows 45.
        mc = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode: {// 获取验证码
                String num = phone_num.getText().toString();
                if (StringUtils.isEmpty(num)) {
                    ToastUtil.showS(this, "请输入手机号");
                    return;
                }
                // Only the length is checked here, so any 11 characters pass this step.
                if (num.length() != 11) {
                    ToastUtil.showS(this, "请输入11位手机号");
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked even
                // when the SMS request fails.
                startTimer();
                sendCode(num);
                break;
            }

            case R.id.login: {// 登录
                String num = phone_num.getText().toString();
                if (StringUtils.isEmpty(num)) {
                    ToastUtil.showS(this, "请输入手机号");
                    return;
                }

                if (num.length() != 11) {
                    ToastUtil.showS(this, "请输入11位手机号");
                    return;
                }

                String code = yanzhengma.getText().toString();
                if (StringUtils.isBlank(code)) {
                    ToastUtil.showL(context, "请填写验证码");
                    return;
                }

                String pw = passWord.getText().toString();
                // Together with the next check, this accepts lengths 6 through 16: a length of 5
                // is rejected here and 17 below.
                if (pw.length() < 6) {
                    ToastUtil.showL(context, "密码需要大于6位");
                    return;
                }

                if (pw.length() > 16) {
                    ToastUtil.showL(context, "密码需要小于16位");
                    return;
                }

                if (StringUtils.isBlank(sms_key)) {
                    ToastUtil.showL(context, "请获取验证码秘钥");
                    return;
                }
                /**
                 * 绑定手机号
                 */
                bindPhone(num, code, pw, sms_key);
                break;
            }
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phone, String code, String pw, String sms_key) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        map.put("mobile", phone);
        map.put("password", pw);
        map.put("sms_code", code);
        map.put("sms_key", sms_key);
        map.put("os", "android");// 客户端类型ios，android

        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = service.wxBindPhone(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String result = response.body();
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            JSONObject bean = new JSONObject(result);
                            // The bind reply is read through the "code" and "message" keys.
                            int status = bean.getInt("code");
                            if (status == 1) {// 绑定成功
                                String token = bean.getString("token");
                                // The new token is saved before MainActivity starts, so later
                                // reads of "token" from shared preferences return it.
                                SharedPreferencesUtil.getInstance().putString("token", token);
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                // Runs after startActivity, so MainActivity is already launched
                                // when the tracked activities are finished.
                                ActivityCollector.finishAll();
                            } else if (status == 2) {
                                String msg = bean.getString("message");
                                ToastUtil.showL(context, msg);
                            } else if (status == 102) {
                                ToastUtil.showL(context, "服务器缓存异常");
                            } else if (status == 103) {
                                ToastUtil.showL(context, "数据绑定失败");
                            } else {
                                String msg = bean.getString("message");
                                ToastUtil.showL(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 500) {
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
     * 开始按钮倒计时
     */
    private void startTimer() {
        mc.start();
    }

    /**
     * 请求验证码
     */
    private void sendCode(String mobile) {
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<SendMsgBean> call = service.send_sms(mobile, 3);
        call.enqueue(new Callback<SendMsgBean>() {
            @Override
            public void onResponse(Call<SendMsgBean> call, Response<SendMsgBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    SendMsgBean bean = response.body();
                    if (bean != null) {
                        if (bean.getCode() == 1) {// 短信发送成功，短信加密key秘钥
                            // Each successful request overwrites the key, so the bind sends the
                            // key from the latest SMS.
                            sms_key = bean.getSms_key();
                        } else {
                            ToastUtil.showL(context, bean.getMsg());
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<SendMsgBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * 短信验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 倒计时间隔 如：每隔1000ms回调 onTick
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button clickable again. onDestroy also
            // calls this directly.
            getvcode.setText(R.string.getcode);
            getvcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getvcode != null) {
                getvcode.setText(String.format(timerFormat, (millisUntilFinished / 1000)));
                // The button is disabled again on every tick, so it stays unclickable for the
                // whole countdown.
                getvcode.setClickable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            // Called by hand because cancel does not trigger onFinish, which resets the label
            // before the timer stops.
            mc.onFinish();
            mc.cancel();
        }
        super.onDestroy();
    }
}
