/*
 * Shows the user's team performance for a chosen month and lets them query other months. Loading
 * the layout starts a scope request. When that request answers with code 1, the scope is stored
 * and firstQuery fetches KPI data, for the picked month or for the current time while none is
 * picked, and writes the total into yeji. The month picker sets start_time, and the query button
 * then calls query, which also fills the RecyclerView with the returned list and reveals the
 * member search entry. That entry hands start_time on to MemberSearchActivity. All three requests
 * send the token cached in a field, read from shared preferences the first time it is blank.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.GroupQueryAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.KpiBean;
import com.cymevik.taomi.bean.KpiContentBean;
import com.cymevik.taomi.bean.KpiListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 团购查询
 */
public class GroupQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero means no date has been picked yet; the query button refuses to run while it stays zero,
     * and the first load uses the current time instead.
     */
    private long start_time = 0;
    /**
     * Stays -1 until the scope request returns code 1; the query button checks it before running.
     */
    private int scope = -1;//用户等级
    /**
     * Filled from shared preferences by whichever request first finds it blank, and reused after
     * that.
     */
    private String token;
    private TextView chaxun;
    private TextView tuangouhuiyuanyeji;
    private TextView yeji;
    private TimePickerView pvTime;
    /**
     * Set to 1 only when the start time row is tapped; the picker callback stores a date only
     * while it is 1.
     */
    private int type;
    private TextView start_time_text;

    private RecyclerView recyclerView;
    private GroupQueryAdapter adapter;
    private String requetsType;
    private ImageView img;
    private TextView name;
    private TextView level;
    /**
     * Content of the last code 1 query response, replaced on each new one.
     */
    private KpiContentBean content;
    private TextView porTeam;

    @Override
    protected void loadContentLayout() {
        // The loading indicator shown here is cleared when the scope request gets a response or
        // fails.
        setContentView(R.layout.activity_groupquery);
        showLoading();
        get_user_scope();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.start_time_layout).setOnClickListener(this);
        findViewById(R.id.query).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(GroupQueryActivity.this));
        chaxun = findViewById(R.id.query);
        tuangouhuiyuanyeji = findViewById(R.id.query1);
        tuangouhuiyuanyeji.setOnClickListener(this);
        yeji = findViewById(R.id.yeji);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        level = findViewById(R.id.level);
        // Each stored profile value is applied only when it is not blank, so the layout's own text
        // stays otherwise; the label prefix is chosen by the LanUtils language, with cn giving the
        // Chinese label.
        String nickname = SharedPreferencesUtil.getInstance().getString("nickname");
        if (StringUtils.isNotBlank(nickname)) {
            if ("cn".equals(LanUtils.getLan())) {
                name.setText(String.format("昵称：%s", nickname));
            } else {
                name.setText("ئەزا ئىسىم" + nickname);
            }
        }
        String level1 = SharedPreferencesUtil.getInstance().getString("level");
        if (StringUtils.isNotBlank(level1)) {
            if ("cn".equals(LanUtils.getLan())) {
                level.setText(String.format("当前等级：%s", level1));
            } else {
                level.setText("\u0646\u06c6\u06cb\u06d5\u062a\u062a\u0649\u0643\u0649 \u062f\u06d5\u0631\u0649\u062c\u0649\u0633\u0649" + level1);
            }
        }
        String head_pic = SharedPreferencesUtil.getInstance().getString("head_pic");
        // The avatar is loaded through GlideUtils' circle crop only when a picture URL is stored.
        if (StringUtils.isNotBlank(head_pic)) {
            GlideUtils.glideCircleCrop(GroupQueryActivity.this, head_pic, img);
        }
        start_time_text = (TextView) findViewById(R.id.start_time);
        // The picker is built once here; onClick only shows it, and does nothing if it is still
        // null.
        initTimePicker();
    }

    /**
     * Requests the user's scope with the getRetrofit client and parses the raw JSON string by
     * hand. A code 1 body sets scope and chains into firstQuery, so the first KPI load happens
     * only after the scope is known. Other body codes, blank bodies and parse errors do nothing
     * beyond clearing the loading view; HTTP 401 and 500 show toasts, and any other HTTP status is
     * silent.
     */
    private void get_user_scope() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Dismissed before the status check, so every HTTP status clears the indicator.
                dissLoading();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int status = jsonObject.getInt("code");
                            if (status == 1) {
                                scope = jsonObject.getInt("scope");
                                firstQuery();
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
                ToastUtil.showL(context, "网络连接失败");
            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.start_time_layout://开始时间
                type = 1;
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            // Querying needs both a known scope and a picked month; the scope is checked first, so
            // with neither the user sees only the scope message.
            case R.id.query://查找
                if (scope != -1) {
                    if (start_time == 0) {
                        ToastUtil.showS(this, "请填写正确时间");
                    } else {
                        query();
                    }
                } else {
                    ToastUtil.showL(context, "无法获得您的等级信息");
                }
                break;
            // Opens member search with the current start_time, which is still 0 if no month has
            // been picked.
            case R.id.query1:
                Bundle bundle = new Bundle();
                bundle.putLong("start_time", start_time);
                Intent intent = new Intent();
                intent.setClass(GroupQueryActivity.this, MemberSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 页面一加载数据信息
     */
    private void firstQuery() {
        // Unlike query, this shows no loading view and has an empty onFailure; it writes only the
        // yeji total and leaves the list and the member search entry untouched.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag", TimeUitls.stampToYMD3(start_time));
        // A start_time of 0 falls back to System.currentTimeMillis, so the first load asks for the
        // current time, formatted by stampToYMD3.
        HttpUtils.getRetrofitV2().create(TMService.class).getKpiBean(token, TimeUitls.stampToYMD3(start_time == 0 ? System.currentTimeMillis() : start_time)).enqueue(new Callback<KpiBean>() {
            @Override
            public void onResponse(Call<KpiBean> call, Response<KpiBean> response) {
                int code = response.code();
                if (code == 200) {
                    KpiBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {

                            // The language decides both the label and the value read: cn reads
                            // getLeader_kpi, any other language reads the total_kpi of
                            // getUser_leader.
                            if ("cn".equals(LanUtils.getLan())) {
                                yeji.setText("查询业绩:" + body.getContent().getLeader_kpi());
                            } else {
                                yeji.setText(" نەتىجىسىنى سۈرۈشتۈرۈش:" + body.getContent().getUser_leader().getTotal_kpi());
                            }
                            body.getContent().getKpi_status();

                        } else if (code1 == 2) {
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }

                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<KpiBean> call, Throwable t) {
            }
        });
    }

    /**
     * 获取团购页面数据信息
     */
    private void query() {
        // Called only from the query button after start_time and scope have been checked, so the
        // date sent here is always a picked month.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag", TimeUitls.stampToYMD3(start_time));
        // Cleared in onResponse and in onFailure.
        showLoading();
        HttpUtils.getRetrofitV2().create(TMService.class).getKpiBean(token, TimeUitls.stampToYMD3(start_time)).enqueue(new Callback<KpiBean>() {
            @Override
            public void onResponse(Call<KpiBean> call, Response<KpiBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    // The member search entry is revealed on any 200 response, even when the body
                    // is null or reports no data.
                    tuangouhuiyuanyeji.setVisibility(View.VISIBLE);
                    KpiBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            content = body.getContent();
                            content.getUser_leader().getTotal_kpi();
                            if ("cn".equals(LanUtils.getLan())) {
                                yeji.setText("查询业绩:" + body.getContent().getLeader_kpi());
                            } else {
                                yeji.setText(" نەتىجىسىنى سۈرۈشتۈرۈش:" + body.getContent().getLeader_kpi());
                            }
                            List<KpiListBean> kpi_list = content.getKpi_list();
                            // The first successful query creates and attaches the adapter; later
                            // ones hand the new list to the existing adapter's clear method
                            // instead of building a new one.
                            if (adapter == null) {
                                adapter = new GroupQueryAdapter(GroupQueryActivity.this, kpi_list);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(kpi_list);
                            }
                            content.getKpi_status();
                        } else if (code1 == 2) {
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }

                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<KpiBean> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, "网络连接失败");
            }
        });
    }


    /**
     * Builds a dialog picker limited to year and month, preset to now, with a fixed lower bound
     * and today as the upper bound.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // Sets today's year, month and day onto the same calendar, so the upper bound is today and
        // the current time of day is kept.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label and start_time both take the picked Date, and the label uses the same
                // stampToYMD3 format that the request sends.
                if (type == 1) {
                    start_time_text.setText(TimeUitls.stampToYMD3(date.getTime()));
                    start_time = date.getTime();
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .isDialog(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build();

        // A Dialog exists only in dialog mode; the container is stretched to full width, and both
        // it and the window are pinned to the bottom with a slide animation and light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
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
                dialogWindow.setDimAmount(0.1f);//设置屏幕黑暗程度0~1
            }
        }
    }
}
