/*
 * Runs the second step of changing the account's phone number: the user enters the new number,
 * requests an SMS code, then submits that code to reset_mobile. Tapping getcode starts a
 * sixty-second lockout on the button through MyCountDownTimer, which writes the seconds left into
 * the button label. sendCode stores the returned sms_key in a field, and the next handler later
 * reads it. So a code request has to have succeeded before submitting can work. On a successful
 * change the screen opens MainActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.annotation.SuppressLint;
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
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChangePhone2Activity extends BaseActivity implements View.OnClickListener {

    private EditText phone_num;
    private EditText yanzhengma;
    private TextView getcode;
    /**
     * Created in setViews with 60000 ms in total and 1000 ms ticks. It runs whether or not the SMS
     * request succeeds.
     */
    private MyCountDownTimer mc;
    /**
     * Format template from R.string.timer. onTick fills it with the whole seconds left.
     */
    private String str;
    /**
     * Set only when a send-code reply has JSON code 1, and replaced by each later such reply. It
     * is null until then and is sent unchanged to reset_mobile.
     */
    private String sms_key;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_changephone2);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        phone_num = findViewById(R.id.phone_num);
        yanzhengma = findViewById(R.id.yanzhengma);
        getcode = findViewById(R.id.getcode);
        getcode.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);

    }

    @Override
    protected void setViews() {
        str = getResources().getString(R.string.timer);
        mc = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getcode:
                String phone_num_str = phone_num.getText().toString();
                if (StringUtils.isEmpty(phone_num_str)) {
                    ToastUtil.showS(this, "请输入手机号");
                } else {
                    //开始计时
                    startTimer();
                    sendCode(phone_num_str);
                }
                break;
            case R.id.next:
                String followNum = phone_num.getText().toString();
                if (StringUtils.isEmpty(followNum)) {
                    ToastUtil.showS(this, "请输入手机号");
                    return;
                }
                String code = yanzhengma.getText().toString();
                if (StringUtils.isBlank(code)) {
                    ToastUtil.showS(this, "请输入验证码");
                    return;
                }
                showLoading();
                // The stored login token goes with the reset request. An HTTP 401 reply is shown
                // as the overtime message.
                String token = SharedPreferencesUtil.getInstance().getString("token");
                TMService service = HttpUtils.getRetrofit().create(TMService.class);
                Call<String> call = service.reset_mobile(token, code, sms_key, followNum);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dissLoading();
                        // Only an HTTP 200 body is parsed, and 401 and 500 show messages. Any
                        // other status shows nothing. Inside a 200 reply, JSON code 1 means
                        // success and 2 failure, and other values are ignored.
                        int code = response.code();
                        if (code == 200) {
                            String responseBody = response.body();
                            Log.e("TAG", responseBody);
                            if (StringUtils.isNotBlank(responseBody)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    int responseCode = jsonObject.getInt("code");
                                    if (responseCode == 1) {
                                        ToastUtil.showL(context, "修改成功");
                                        // MainActivity is started without finishing this screen.
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                    } else if (responseCode == 2) {
                                        ToastUtil.showL(context, "修改失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (code == 401) {
                            //token过期处理
                            ToastUtil.showL(context, getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, getString(R.string.servererror));
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissLoading();
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                });

                break;
        }
    }

    private void sendCode(String phone_num_str) {
        // sendCode builds its own OkHttp client with 60-second connect, read and write timeouts
        // and takes only the base URL from HttpUtils. Scalars is registered before Gson, so the
        // Call<String> reply arrives as the raw body text.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUtils.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TMService service = retrofit.create(TMService.class);
        Call<String> call = service.send_sms_resetphone(phone_num_str, 3, "reset_mobile_new");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String responseBody = response.body();
                    Log.e("TAG", responseBody);
                    if (StringUtils.isNotBlank(responseBody)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            int responseCode = jsonObject.getInt("code");
                            if (responseCode == 1) {
                                // Saved for the later reset_mobile call. The next handler does not
                                // wait for this value to arrive.
                                sms_key = jsonObject.getString("sms_key");
                            } else if (responseCode == 2) {
                                //频率过高
                                ToastUtil.showL(context, "发送频率过高");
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

    private void startTimer() {
        mc.start();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again. onDestroy also calls this
            // directly.
            getcode.setText(R.string.getcode);
            getcode.setClickable(true);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onTick(long d) {
            if (getcode != null) {
                getcode.setText(String.format(str, d / 1000));
                getcode.setClickable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            // onFinish is invoked directly to reset the label before cancel stops any further
            // ticks.
            mc.onFinish();
            mc.cancel();
        }
        super.onDestroy();
    }
}
