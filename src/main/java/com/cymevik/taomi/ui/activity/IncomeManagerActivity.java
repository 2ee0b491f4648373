/*
 * Shows the user's income figures for one chosen day, along with the list of log entries returned
 * for that day. findViews sets up the list and a bottom-sheet date picker. It formats today's date
 * with TimeUitls.stampToYMD3, then fires the scope request and the income request for that date.
 * Picking a day in the picker formats it the same way and calls getData again, and later responses
 * reuse the one adapter created by the first success. The latest income Call is kept in a field so
 * onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.FreeProfitAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IncomeContentBean;
import com.cymevik.taomi.bean.IncomeManagerBean;
import com.cymevik.taomi.bean.Income_logBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView total_money;
    private TimePickerView pvTime;
    private RecyclerView recyclerView;
    private FreeProfitAdapter adapter;
    private View bg_empty;
    private TextView total_income;
    private TextView month_income;
    private TextView today_income;
    private TextView time;
    private TextView share_sum;
    private String stamp;
    /**
     * Holds the most recent income request. Each getData call replaces it, so onDestroy can only
     * cancel the latest one.
     */
    private Call<IncomeManagerBean> call;
    private String token;
    /**
     * Holds the date string of the latest income request. The success callback writes this field
     * to the time label rather than the date it asked for, so if two requests overlap, the label
     * shows the newest date whichever response arrives.
     */
    String nowTimeStr;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_revenuemanage);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bg_empty = findViewById(R.id.bg_empty);
        total_money = (TextView) findViewById(R.id.total_money);
        time = (TextView) findViewById(R.id.time);
        today_income = (TextView) findViewById(R.id.today_income);
        month_income = (TextView) findViewById(R.id.month_income);
        total_income = (TextView) findViewById(R.id.total_income);
        // The picker must be built here, because onClick silently ignores the calendar button
        // while pvTime is null.
        initTimePicker();
        long time = new Date().getTime();
        // Converts the millisecond timestamp into the date string format that both the income
        // endpoint and the time label use.
        stamp = TimeUitls.stampToYMD3(time);
        String time1 = TimeUitls.stampToYMD3(time);
        nowTimeStr = time1;
        this.time.setText(time1);
        get_user_scope();
        getData(time1);
    }

    private void get_user_scope() {
        // Fills the token field lazily from shared preferences under the key "token", only when it
        // is still blank.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                dissLoading();
                if (code == 200) {
                    String res = response.body();
                    if(StringUtils.isNotBlank(res)){
                        // Success means HTTP 200 plus a JSON body whose "code" is 1. A malformed
                        // body only prints the JSONException.
                        try {
                            JSONObject jb = new JSONObject(res);
                            int code1 = jb.getInt("code");
                            if(code1 == 1){
                                int scope = jb.getInt("scope");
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
    }

    private void getData(String nowTimeStr) {
        this.nowTimeStr = nowTimeStr;
        // Reads the token fresh from preferences on every call instead of using the token field.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        call = HttpUtils.getRetrofit().create(TMService.class).getIncome(token, nowTimeStr);
        call.enqueue(new Callback<IncomeManagerBean>() {
            @Override
            public void onResponse(Call<IncomeManagerBean> call, Response<IncomeManagerBean> response) {
                int code = response.code();
                if (code == 200) {
                    IncomeManagerBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Only server code 1 updates the screen. Other codes, non-200 statuses
                        // apart from 401, and failures leave the previous figures in place.
                        if (code1 == 1) {
                            IncomeContentBean content = body.getContent();
                            time.setText(IncomeManagerActivity.this.nowTimeStr);
                            today_income.setText(content.getToday_income());
                            month_income.setText(content.getMonth_income());
                            total_income.setText(content.getTotal_income());
                            // The total label reuses the month income value, placed behind a fixed
                            // prefix.
                            total_money.setText("\u603b\u4e1a\u7ee9: " + content.getMonth_income());
                            ArrayList<Income_logBean> fenxiao_logs = content.getFenxiao_logs();
                            // An empty list swaps the list for the empty view. A non-empty first
                            // load keeps whatever visibility the layout set.
                            if (fenxiao_logs.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }
                            // The first success creates and attaches the adapter. Later successes
                            // pass the new list to adapter.clear, and a non-empty list brings the
                            // list back after an earlier empty result.
                            if (adapter == null) {
                                adapter = new FreeProfitAdapter(IncomeManagerActivity.this, fenxiao_logs);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (fenxiao_logs.size() != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    bg_empty.setVisibility(View.GONE);
                                }
                                adapter.clear(fenxiao_logs);
                            }
                        }
                    }
                } else if (code == 401) {
                    // An expired session (HTTP 401) is handed to Utils.reLogion.
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<IncomeManagerBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once the call has been enqueued. Cancelling it then keeps a late
        // response from reaching onResponse and touching views of a destroyed activity.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setViews() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.calendar).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.calendar:
                if (pvTime != null) {
                    pvTime.show(view);
                }
                break;
        }
    }

    private void initTimePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is the second month of the year.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The end of the range is today, so future days cannot be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        //时间选择器
        pvTime = new TimePickerBuilder(IncomeManagerActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long time = date.getTime();
                int month = date.getMonth();
                if ("cn".equals(LanUtils.getLan())) {
                } else {
                }
                // The chosen day is formatted exactly like the startup date, then getData reloads
                // the figures and list for it.
                stamp = TimeUitls.stampToYMD3(time);
                getData(stamp);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        // The builder above makes a dialog that shows only year, month and day, opens on today,
        // and is limited to the start and end range. This block restyles that dialog.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Makes the picker container full width and pins it to the bottom of the dialog, with
            // no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Applies only a light dim behind the picker.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }
}
