/*
 * Shows the points ranking for one month or one year, picked through two tabs that each open a
 * bottom date-picker dialog. findViews builds both pickers and requests the current month's
 * ranking. Confirming a pick calls getData with the type and date and records the type. The reward
 * button then opens IntegralRewardActivity with the matching "month" or "year". A tap moves the
 * tab highlight at once, and the picker's cancel listener moves it back if no value is confirmed.
 * Both rank endpoints return the same bean and share one adapter, which is created once and
 * reloaded afterwards.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.IntegralRankAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IntegralRankBean;
import com.cymevik.taomi.bean.IntegralRankListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分兑换——排行榜
 */

public class IntegralRankActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout yue_layout, nian_layout;
    private TextView nian_indicator, yue_indicator, reward;
    private TextView yue, nian;
    /**
     * Last month picked, zero-based as returned by Date.getMonth(); the request sends currentM +
     * 1.
     */
    private int currentM = Calendar.JANUARY;
    /**
     * Last year string confirmed in the year picker.
     */
    private String currentY = "1999";
    /**
     * Built once in findViews; each one is shown as a bottom dialog when its tab is clicked.
     */
    private TimePickerView yueTimer, nianTime;
    private IntegralRankAdapter adapter;
    /**
     * Cached login token, filled by the first getData call that finds it blank.
     */
    private String token;
    /**
     * Ranking kind last confirmed through a picker, "month" or "year". It starts as month to match
     * the first request, and it drives both the reward screen and the cancel handling.
     */
    String type = "month";

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_integral_rank);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);//返回
        reward = (TextView) findViewById(R.id.reword);
        reward.setOnClickListener(this);//查看奖励
        yue_layout = (LinearLayout) findViewById(R.id.yue_layout);
        yue_layout.setOnClickListener(this);//选择月
        yue_indicator = (TextView) findViewById(R.id.yue_indicator);
        yue = (TextView) findViewById(R.id.yue);
        // The month tab starts selected because the first request below is a monthly one.
        yue_layout.setSelected(true);
        yue_indicator.setVisibility(View.VISIBLE);
        nian_layout = (LinearLayout) findViewById(R.id.nian_layout);
        nian_layout.setOnClickListener(this);//选择年
        nian_indicator = (TextView) findViewById(R.id.nian_indicator);
        nian = (TextView) findViewById(R.id.nian);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both pickers exist before any tab can be tapped; onClick still checks them for null.
        initNianTimePicker();
        initYueTimePicker();
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives the 1–12 number that is sent and shown, e.g. 0
        // for January becomes "1" and the label "1月".
        int month = instance.get(Calendar.MONTH) + 1;
        int year = instance.get(Calendar.YEAR);
        yue.setText((month) + "月");
        nian.setText(String.valueOf(year));
        getData("month", String.valueOf(month));
    }

    private void getData(String type, String date) {
        showLoading();
        // Loaded once and reused for later month or year switches.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // Any type other than "month" goes to the yearly endpoint; date is the month number or the
        // year string.
        if ("month".equals(type)) { //月排行
            HttpUtils.getRetrofit()
                    .create(TMService.class)
                    .getMonthRank(token, date)
                    .enqueue(new Callback<IntegralRankBean>() {
                        @Override
                        public void onResponse(Call<IntegralRankBean> call, Response<IntegralRankBean> response) {
                            // Both onResponse and onFailure dismiss loading, so the loading view
                            // never stays after a network error.
                            dissLoading();
                            int code = response.code();
                            // Any non-200 status is ignored once the loading view is closed.
                            if (code == 200) {
                                IntegralRankBean data = response.body();
                                if (data != null) {
                                    int rank_state = data.getCode();
                                    // Server code 1 means success; otherwise its msg is toasted
                                    // and the list shown so far stays.
                                    if (rank_state == 1) {
                                        List<IntegralRankListBean> rankDataList = data.getContent();
                                        // The first success creates and attaches the adapter;
                                        // later ones pass the new list to load, so switching month
                                        // or year reuses the same adapter.
                                        if (adapter == null) {
                                            adapter = new IntegralRankAdapter(context, rankDataList);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.load(rankDataList);
                                        }
                                    } else {
                                        ToastUtil.showL(context, data.getMsg());

                                    }
                                }

                            }
                        }

                        // Network failures show a toast, and the previous list stays in place.
                        @Override
                        public void onFailure(Call<IntegralRankBean> call, Throwable t) {
                            dissLoading();
                            ToastUtil.showL(context, "网络异常，请稍后重试");
                        }
                    });
        } else { //年排行
            // Same handling as the monthly branch; only the getYearRank endpoint differs.
            HttpUtils.getRetrofit()
                    .create(TMService.class)
                    .getYearRank(token, date)
                    .enqueue(new Callback<IntegralRankBean>() {
                        @Override
                        public void onResponse(Call<IntegralRankBean> call, Response<IntegralRankBean> response) {
                            dissLoading();
                            int code = response.code();
                            if (code == 200) {
                                IntegralRankBean data = response.body();
                                if (data != null) {
                                    int rank_state = data.getCode();
                                    if (rank_state == 1) {
                                        List<IntegralRankListBean> rankDataList = data.getContent();
                                        if (adapter == null) {
                                            adapter = new IntegralRankAdapter(context, rankDataList);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.load(rankDataList);
                                        }
                                    } else {
                                        ToastUtil.showL(context, data.getMsg());

                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<IntegralRankBean> call, Throwable t) {
                            dissLoading();
                            ToastUtil.showL(context, "网络异常，请稍后重试");
                        }
                    });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.yue_layout://选择月
                // The tab is highlighted at once, before anything is picked; the type field
                // changes only when a value is confirmed.
                if (!yue_layout.isSelected()) {
                    yue_indicator.setVisibility(View.VISIBLE);
                    nian_indicator.setVisibility(View.GONE);
                    yue_layout.setSelected(true);
                    nian_layout.setSelected(false);
                }
                // The picker opens even if its tab was already selected, so the same tab can pick
                // again.
                if (yueTimer != null) {
                    yueTimer.show(v);
                }
                break;
            case R.id.nian_layout://选择年
                if (!nian_layout.isSelected()) {
                    yue_indicator.setVisibility(View.GONE);
                    nian_indicator.setVisibility(View.VISIBLE);
                    yue_layout.setSelected(false);
                    nian_layout.setSelected(true);
                }
                if (nianTime != null) {
                    nianTime.show(v);
                }
                break;
            case R.id.reword:
                // Passes the current type so the reward list matches the ranking kind last
                // confirmed.
                Intent intent = new Intent(context, IntegralRewardActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示日期选择器-月
     */
    private void initYueTimePicker() {
        // The picker opens on today; startDate and endDate bound what can be chosen.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar.set takes zero-based months, so 1 here means February.
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2022, 1, 1);

        // The flags turn on only the month column (the library's order is year, month, day, hour,
        // minute, second), and isDialog shows the picker as a dialog whose window is styled below.
        yueTimer = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getMonth is zero-based: choosing March gives 2, which is stored in
                // currentM, and "3" is sent and shown as "3月".
                int currentMonth = date.getMonth();
                currentM = currentMonth;
                String dateTime = String.valueOf(currentM + 1);
                getData("month", dateTime);
                yue.setText(dateTime + "月");
                // Recorded only on confirm, so the reward screen and the cancel handlers follow
                // the last kind confirmed.
                type = "month";
                reward.setText("查看月排行榜奖励");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{false, true, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling after a tap on the month tab while a yearly ranking shows
                        // moves the highlight back to the year tab.
                        if (type.equals("year")) {
                            yue_indicator.setVisibility(View.GONE);
                            nian_indicator.setVisibility(View.VISIBLE);
                            yue_layout.setSelected(false);
                            nian_layout.setSelected(true);
                        }
                    }
                }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

        // Styling applies only when the picker has a dialog.
        Dialog mDialog = yueTimer.getDialog();

        if (mDialog != null) {

            // Full width and content height, pinned to the bottom of the container with no side
            // margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            yueTimer.getDialogContainerLayout().setLayoutParams(params);

            // The slide animation, bottom gravity and a light 0.1 dim go on the dialog's window
            // when it has one.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);
                //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
                //设置背景变暗程度
            }
        }
    }

    /**
     * 显示日期选择器-年
     */
    private void initNianTimePicker() {
        // Same setup as the month picker, but with only the year column enabled.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The end is rebuilt from today's year, month and day, so the latest year on offer is the
        // current one.
        int list_year = endDate.get(Calendar.YEAR);
        int list_month = endDate.get(Calendar.MONTH);
        int list_day = endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(list_year, list_month, list_day);

        nianTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date's timestamp goes through TimeUitls.stampToY; the string it
                // returns becomes the request date, the label and currentY.
                String time = TimeUitls.stampToY(date.getTime());
                Log.e("tag", String.valueOf(time));
                currentY = time;
                getData("year", time);
                nian.setText(time);
                type = "year";
                reward.setText("查看年排行榜奖励");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, false, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the month picker: cancelling after a tap on the year tab while a
                        // monthly ranking shows brings back the month highlight.
                        if (type.equals("month")) {
                            yue_indicator.setVisibility(View.VISIBLE);
                            nian_indicator.setVisibility(View.GONE);
                            yue_layout.setSelected(true);
                            nian_layout.setSelected(false);
                        }
                    }
                }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

        // Bottom-anchored, full-width dialog styling, the same as the month picker.
        Dialog mDialog = nianTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            nianTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);
                //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
                //设置背景变暗程度
            }
        }
    }
}
