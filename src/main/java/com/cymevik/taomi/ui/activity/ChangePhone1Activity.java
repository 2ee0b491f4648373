/*
 * The first step of changing the bound phone number: an SMS code is sent to the entered number and
 * then checked before moving on. "Get code" starts a 60-second countdown that disables the button,
 * and requests the code. A successful send stores the returned sms_key. "Next" sends the typed
 * code with that key, and opens ChangePhone2Activity when the server answers code 1. The sms_key
 * field links the two requests, so verification relies on an earlier successful send.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhone1Activity extends BaseActivity implements View.OnClickListener {


    private EditText phone_num;
    private EditText yanzhengma;
    private TextView getcode;
    /**
     * Created in setViews. startTimer and onDestroy both depend on it being present.
     */
    private MyCountDownTimer mc;
    private String timerText;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_changephone1);

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        phone_num = (EditText) findViewById(R.id.phone_num);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        getcode = (TextView) findViewById(R.id.getcode);
        getcode.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void setViews() {
        timerText = getResources().getString(R.string.timer);
        // 60 000 ms in 1 000 ms steps gives roughly one tick per second for a minute.
        mc = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void setListener() {

    }

    private void startTimer() {
        mc.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getcode:
                String phone = phone_num.getText().toString();
                // Only empty input is rejected here, so a number of spaces passes through to the
                // send request.
                if (StringUtils.isEmpty(phone)){
                    ToastUtil.showS(this,"请输入手机号");
                    return;
                }else{
                    // The countdown starts before the request is sent and runs no matter how the
                    // send ends. A failed send still locks the button for the full minute.
                    startTimer();
                    sendCode(phone);
                }
                break;
            case R.id.next:
                // 验证验证码是否正确
                String phone1 = phone_num.getText().toString();
                if (StringUtils.isEmpty(phone1)){
                    ToastUtil.showS(this,"请输入手机号");
                    return;
                }
                String smsCode1 = yanzhengma.getText().toString();
                if (StringUtils.isBlank(smsCode1)){
                    ToastUtil.showS(this,"请输入验证码");
                    return;
                }
                showLoading();
                // 调用接口验证验证码
                HttpUtils.getRetrofit().create(TMService.class).check_old_sms(smsCode1,sms_key)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                dissLoading();
                                int code = response.code();
                                if (code == 200) {
                                    String body = response.body();
                                    Log.e("TAG", body);
                                    if(StringUtils.isNotBlank(body)){
                                        try {
                                            JSONObject object = new JSONObject(body);
                                            int code1 = object.getInt("code");
                                            if(code1 ==1){
                                                // 验证成功，跳转下一个页面
                                                startActivity(new Intent(context,ChangePhone2Activity.class));
                                            }else if(code1==2){
                                                //验证码验证失败
                                                ToastUtil.showL(context,"验证失败，请输入正确验证码");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (code == 401) {
                                    ToastUtil.showL(context, getString(R.string.overtime));
                                } else if (code == 500) {
                                    ToastUtil.showL(context, getString(R.string.servererror));
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                dissLoading();
                            }
                        });

                break;
        }
    }

    /**
     * Set only by a send response with code 1. A later successful send overwrites it, so only the
     * newest code's key is used.
     */
    private String sms_key;
    private void sendCode(String phoneNum) {
        //发送验证码
        HttpUtils.getRetrofit().create(TMService.class).send_sms_resetphone(phoneNum,3,"reset_mobile_old")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        if (code == 200) {
                            String body = response.body();
                            Log.e("TAG",body);
                            if(StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    if(code1==1){
                                        sms_key = jsonObject.getString("sms_key");
                                    }else if(code1==2){
                                        // Code 2 means the server refused because codes were
                                        // requested too often. The running countdown is not reset
                                        // in that case.
                                        ToastUtil.showL(context,"发送频率过高");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (code == 401) {
                            ToastUtil.showL(context, getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, getString(R.string.servererror));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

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
                // Whole seconds left are put into the timer format string. For example, 45 300 ms
                // left shows 45.
                getcode.setText(String.format(timerText, millisUntilFinished / 1000));
                getcode.setClickable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            // onFinish is called by hand to restore the button before cancel() stops any further
            // ticks. Cancelling without it would leave the countdown label in place.
            mc.onFinish();
            mc.cancel();
        }
        super.onDestroy();
    }
}
