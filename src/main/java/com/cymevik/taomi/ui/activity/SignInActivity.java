/*
 * Daily sign-in screen. On start, one request loads the user's sign-in record (total days and
 * signed dates) to build a calendar with the signed days circled. A second request loads nicknames
 * that scroll as "received a mask N minutes/seconds ago" lines. Tapping sign first asks the server
 * for the user's scope, and only a scope other than 99 or 100 goes on to the sign request. On
 * success that request shows the day count as the stored sign_total plus one. The token field is
 * shared by all four requests and filled lazily from SharedPreferences, and a toggle saves the
 * reminder choice under "issign".
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SignOrderDataBean;
import com.cymevik.taomi.bean.SignOrderList;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.view.ScrollTextView;
import com.cymevik.taomi.view.ToggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 签到界面
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton toggle;
    private String token;
    private TextView days, tip;
    /**
     * Set from getData's reply and shown plus one after a successful sign; it stays 0 if getData
     * has not succeeded before the user signs.
     */
    private int sign_total;
    private RelativeLayout layout;
    /**
     * Filled and started by getSignOrderList's reply, and stopped in onDestroy.
     */
    private ScrollTextView scrollTextView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_signin);
    }


    @Override
    protected void findViews() {
        days = (TextView) findViewById(R.id.days);
        TextView sign = (TextView) findViewById(R.id.sign);
        sign.setOnClickListener(this);
        tip = (TextView) findViewById(R.id.tip);
        TextView duihuan = (TextView) findViewById(R.id.duihuan);
        //兑换点击事件
        duihuan.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.datepicker_layout);
        toggle = (ToggleButton) findViewById(R.id.togglebt);
        scrollTextView = (ScrollTextView) findViewById(R.id.scrollView);
        String lan = LanUtils.getLan();
        // For any language other than "cn", these labels are replaced with fixed strings set in
        // code rather than taken from resources.
        if (!"cn".equals(lan)) {
            TextView qiandao = (TextView) findViewById(R.id.qiandao);
            qiandao.setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627");
            duihuan.setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627 \u0626\u0627\u0644\u0645\u0627\u0634\u062a\u06c7\u0631\u06c7\u0634");
            TextView qiandaotixing = (TextView) findViewById(R.id.qiandaotixing);
            qiandaotixing.setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627 \u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634:");
            sign.setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627");
        }
        // Both requests start together and finish independently, so either reply may arrive first.
        getData();
        getSignOrderList();
    }

    private void getSignOrderList() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<SignOrderList> call = tmService.getSignOrderList(token);
        call.enqueue(new Callback<SignOrderList>() {
            @Override
            public void onResponse(Call<SignOrderList> call, Response<SignOrderList> response) {
                int code = response.code();
                if (code == 200) {
                    SignOrderList body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            ArrayList<SignOrderDataBean> data = body.getData();
                            ArrayList<String> list = new ArrayList<String>();
                            for (SignOrderDataBean bean : data) {
                                StringBuilder stringBuilder = new StringBuilder();
                                // Each line gets a locally generated time: nextInt(60)+1 gives 1
                                // to 60, and Math.random above 0.5 picks minutes, otherwise
                                // seconds. For example, nickname "A" with i=7 and v=0.8 gives
                                // "A7分钟前领取了面膜". Only the nickname comes from the bean.
                                double v = Math.random();
                                int i = new Random().nextInt(60) + 1;
                                if (v > 0.5) {
                                    stringBuilder.append(bean.getNickname()).append(i).append("分钟前领取了面膜");
                                } else {
                                    stringBuilder.append(bean.getNickname()).append(i).append("秒前领取了面膜");
                                }
                                list.add(stringBuilder.toString());
                            }
                            // The list must be set before scrolling starts. A failed request
                            // leaves the scroller empty, with no message.
                            scrollTextView.setList(list);
                            scrollTextView.startScroll();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<SignOrderList> call, Throwable t) {

            }
        });

    }

    private void getData() {
        // The loading indicator is hidden on any HTTP response and on failure.
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        String userid = SharedPreferencesUtil.getInstance().getString("user_id");
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        Call<String> call = tmService.getSignList(token, userid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int i = response.code();
                if (i == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                //签到总天数:
                                sign_total = jsonObject.getInt("sign_total");

                                // The day-count label follows the saved language; any value other
                                // than "cn" uses the fixed non-Chinese prefix.
                                String lan = LanUtils.getLan();
                                if ("cn".equals(lan)) {
                                    days.setText("签到天数:" + sign_total);
                                } else {
                                    days.setText("يوقلىما كۈن سانى:" + sign_total);
                                }
                                ArrayList<String> dateList = new ArrayList<>();
                                //签到日期列表
                                JSONArray datelist = jsonObject.getJSONArray("datelist");
                                if (datelist != null) {
                                    // Each entry is taken as an 8-character yyyyMMdd string and
                                    // rewritten as year-month-day without leading zeros, the form
                                    // handed to DPCManager.setDecorBG. For example, "20190305"
                                    // becomes "2019-3-5" and "20191112" stays "2019-11-12".
                                    // Entries must be strings of at least 8 characters: the String
                                    // cast and substring calls throw exceptions other than
                                    // JSONException, and the catch below does not handle them.
                                    int length = datelist.length();
                                    if (length > 0) {
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (int j = 0; j < length; j++) {
                                            String obj = (String) datelist.get(j);
                                            stringBuffer.append(obj.substring(0, 4));
                                            stringBuffer.append("-");
                                            String substring = obj.substring(4, 6);
                                            CharSequence subSequence = substring.subSequence(0, 1);
                                            CharSequence subSequence1 = substring.subSequence(1, 2);
                                            // A leading "0" is dropped, so month "03" appends "3"
                                            // while "11" is appended whole; the day below works
                                            // the same way.
                                            if (subSequence.equals("0")) {
                                                stringBuffer.append(subSequence1);
                                            } else {
                                                stringBuffer.append(substring);
                                            }
                                            stringBuffer.append("-");
                                            String substring1 = obj.substring(6, 8);
                                            CharSequence subSequence2 = substring1.subSequence(0, 1);
                                            CharSequence subSequence3 = substring1.subSequence(1, 2);
                                            if (subSequence2.equals("0")) {
                                                stringBuffer.append(subSequence3);
                                            } else {
                                                stringBuffer.append(substring1);
                                            }
                                            dateList.add(stringBuffer.toString());
                                            // The buffer is emptied so the next date starts from
                                            // an empty string.
                                            stringBuffer.delete(0, stringBuffer.length());

                                        }
                                    }
                                }
                                // The calendar is built even when the list is empty; it then has
                                // no circled days.
                                initDatePicker(dateList);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (i == 500 || i == 404) {
                    ToastUtil.showL(context, "服务器错误");
                } else if (i == 401) {
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

    private void initDatePicker(ArrayList<String> lsit) {
        DatePicker picker = new DatePicker(context);
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        //显示指定年月
        picker.setDate(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1);
        picker.setTodayDisplay(true); //是否显示今天
        picker.setMode(DPMode.NONE);
        picker.setFestivalDisplay(false); //是否显示节假日
        // Decoration is set up only when there are dates; the date list is stored on the shared
        // DPCManager instance, which the decor's drawing uses.
        if (lsit != null && lsit.size() > 0) {
            DPCManager.getInstance().setDecorBG(lsit);//设置选中的背景
            picker.setDPDecor(new DPDecor() {
                @Override
                public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                    paint.setColor(Color.RED);
                    // The radius is width / 2.5, so the red circle spans 80% of the cell width,
                    // centred in the cell.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.5f, paint);
                }
            });
        }
        // Adding the picker to the RelativeLayout first gives it layout params generated by that
        // parent, which the cast on the next line relies on.
        layout.addView(picker);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picker.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // dip2px converts dp to pixels for the screen density: a 20 dp top margin and 12 dp side
        // margins.
        lp.topMargin = ScreenUtils.dip2px(context, 20);
        int dip2px = ScreenUtils.dip2px(context, 12);
        lp.leftMargin = dip2px;
        lp.rightMargin = dip2px;
        // Setting the params again applies the changed rule, height and margins.
        picker.setLayoutParams(lp);
    }

    @Override
    protected void setViews() {
        //是否显示签到提醒
        boolean issign = SharedPreferencesUtil.getInstance().getBoolean("issign", true);
        // The default is true, so the reminder toggle shows as on until the user turns it off.
        if (issign) {
            //打开
            toggle.setToggleOn();
        }
        // Each change is written straight to SharedPreferences under "issign", the same key read
        // above.
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPreferencesUtil.getInstance().putBoolean("issign", on);
            }

        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sign:
                //签到
                get_user_scope();
                break;
            case R.id.duihuan:
                Intent intent = new Intent(context, ExchangeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs only from get_user_scope, which shows the loading indicator again just before;
     * dissLoading here hides it.
     */
    private void sign() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        String userid = SharedPreferencesUtil.getInstance().getString("user_id");
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        Call<String> call = tmService.sign(token, userid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int i = response.code();
                if (i == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            // Code 1 is success and code 2 shows the server's message; any other
                            // code does nothing.
                            switch (code) {
                                case 1:
                                    //成功
                                    ToastUtil.showL(context, "签到成功");
                                    // sign_total itself is not changed, so the label shows the
                                    // loaded total plus one.
                                    days.setText(String.format("签到天数:%d", sign_total + 1));
                                    break;
                                case 2:
                                    //失败
                                    String message = jsonObject.getString("message");
                                    ToastUtil.showL(context, message);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

    private void get_user_scope() {
        // The loading indicator shown here is hidden when the scope reply or failure arrives, and
        // shown again while sign() runs on the VIP path.
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = tmService.get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                // The scope is read only when the body code is 1; any other code
                                // ends without a message.
                                int scope = jsonObject.getInt("scope");
                                //99、100 不是VIP，不能签到
                                if (scope == 99 || scope == 100) {
                                    ToastUtil.showL(context, "您还不是VIP");
                                } else {
                                    showLoading();
                                    sign();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // A 401 here shows the overtime string rather than sending the user to log in
                    // again as getData does.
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scrollTextView is assigned in findViews, so this relies on findViews having run.
        scrollTextView.stopScroll();
    }
}
