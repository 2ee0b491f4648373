/*
 * Shows a ranking list for a chosen period and date, fetched from the server through Retrofit and
 * shown in a RecyclerView, or an empty placeholder when there is no data. Two fields hold the
 * query: day, the period key set by the day, week and month tabs, and stampToYMD, the date set by
 * the picker dialog. Every tab change or date pick updates one of them and calls getData, which
 * sends both together with a cached token. The latest request is kept in call so onDestroy can
 * cancel it.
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
import com.cymevik.taomi.adapter.RankListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.RankBean;
import com.cymevik.taomi.bean.RankListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once by initTimePicker during findViews and shown from the change button.
     */
    private TimePickerView pvTime;
    /**
     * Placeholder that replaces the list when the server reports no data.
     */
    private View bg_empty;
    private TextView rank_day;
    private TextView rank_week;
    private TextView rank_mouth;
    private RecyclerView recyclerView;
    private RankListAdapter adapter;
    private TextView time;
    /**
     * Selected date as formatted by TimeUitls.stampToYMD2 and sent with every request; tab
     * switches reuse it, so the date survives a period change.
     */
    private String stampToYMD;
    /**
     * Reassigned on each getData, so it always refers to the most recent request.
     */
    private Call<RankBean> call;
    /**
     * Period key passed to getRank: "day", "week" or "month". It starts as "day" to match the day
     * tab being preselected.
     */
    private String day = "day";
    /**
     * Read from shared preferences on first use and then reused for every request.
     */
    String token;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_ranklist);
    }

    @Override
    protected void findViews() {
        rank_day = findViewById(R.id.dayrank);
        // Preselected so the UI matches the default "day" period.
        rank_day.setSelected(true);
        rank_week = findViewById(R.id.weekrank);
        rank_mouth = findViewById(R.id.mouthrank);
        recyclerView = findViewById(R.id.recyclerview);
        time = findViewById(R.id.time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stampToYMD = TimeUitls.stampToYMD2(new Date().getTime());
        time.setText(stampToYMD);
        // The picker must exist before the change button can show it.
        initTimePicker();
        bg_empty = findViewById(R.id.bg_empty);
        // Initial load for today's date.
        getData(stampToYMD);
    }

    /**
     * Shows the loading indicator, makes sure a token is cached, then enqueues getRank
     * asynchronously. The callback branches first on the HTTP status and then on the code inside
     * the body.
     */
    private void getData(String time) {
        showLoading();
        if(StringUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call = HttpUtils.getRetrofit().create(TMService.class).getRank(token,day,time);
        call.enqueue(new Callback<RankBean>() {
            @Override
            public void onResponse(Call<RankBean> call, Response<RankBean> response) {
                // Dismissed before any branching so every outcome clears the indicator.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    RankBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Body code 1 means data; 2 means an empty ranking. Any other body code
                        // leaves the screen unchanged.
                        if (code1 == 1) {
                            // Brings the list back if an earlier empty result had hidden it.
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                bg_empty.setVisibility(View.GONE);
                            }
                            ArrayList<RankListBean> content = body.getContent();
                            String time = body.getTime();
                            // The header shows the time string returned by the server, replacing
                            // the text set by the picker.
                            RankListActivity.this.time.setText(time);
                            // The adapter is created on the first successful load; later results
                            // are handed to clear(content) on the same adapter.
                            if(adapter==null){
                                adapter = new RankListAdapter(RankListActivity.this,content);
                                recyclerView.setAdapter(adapter);
                            }else {
                                adapter.clear(content);
                            }
                            // New content starts from the top instead of keeping the old scroll
                            // position.
                            recyclerView.scrollToPosition(0);
                        } else if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                            if(adapter!=null){
                                adapter.clear();
                            }
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<RankBean> call, Throwable t) {
                dissLoading();
                // A call cancelled from onDestroy also lands here, and this check keeps it from
                // showing an error toast.
                if (!call.isCanceled()) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(call!=null){
            // isExecuted is true once enqueued; cancelling such a call routes it to onFailure with
            // isCanceled set.
            if(call.isExecuted()){
                call.cancel();
            }
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(this);
        rank_day.setOnClickListener(this);
        rank_mouth.setOnClickListener(this);
        rank_week.setOnClickListener(this);
    }

    /**
     * Each period tab acts only when it is not already selected, so tapping the active tab does
     * not fetch again. It then switches the highlight, sets day and reloads with the current
     * stampToYMD.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.change:
                if(pvTime!=null){
                    pvTime.show(v);
                }
                break;
            case R.id.dayrank:
                if(!rank_day.isSelected()){
                    changeText(rank_day,rank_week,rank_mouth);
                    day = "day";
                    getData(stampToYMD);
                }
                break;
            case R.id.weekrank:
                if(!rank_week.isSelected()){
                    changeText(rank_week,rank_day,rank_mouth);
                    day = "week";
                    getData(stampToYMD);
                }
                break;
            case R.id.mouthrank:
                if(!rank_mouth.isSelected()){
                    // Setting day before changeText is harmless, because getData reads day only
                    // after both have run.
                    day = "month";
                    changeText(rank_mouth,rank_week,rank_day);
                    getData(stampToYMD);
                }
                break;
        }
    }

    /**
     * Builds a dialog-style picker showing year, month and day only. The range runs from the start
     * date up to the moment of building, so future dates cannot be chosen.
     */
    private void initTimePicker(){//Dialog 模式
        //时间选择器
        //控制时间范围
        Calendar currentTime = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 1 means the second month.
        startDate.set(2016,1,1);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time.setText(TimeUitls.stampToYM(date.getTime()));
                stampToYMD = TimeUitls.stampToYMD2(date.getTime());
                getData(stampToYMD);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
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
                .setDate(currentTime)
                .setRangDate(startDate,endDate)
                .build();

        // The dialog is adjusted after build: its container is stretched to full width at the
        // bottom, and the window slides in from the bottom with a light dim.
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
                // 0.1 gives a faint shade behind the dialog, on a scale from 0 (none) to 1 (fully
                // dark).
                dialogWindow.setDimAmount(0.1f);
            }

        }
    }



    /**
     * Marks the first view as selected and the other two as not, which is the state onClick
     * checks. It also colours the selected tab yellow and the others black.
     */
    public void changeText(TextView textView,TextView otherW,TextView otherM){
        textView.setSelected(true);
        otherW.setSelected(false);
        otherM.setSelected(false);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        otherW.setTextColor(getResources().getColor(R.color.black));
        otherM.setTextColor(getResources().getColor(R.color.black));
    }
}
