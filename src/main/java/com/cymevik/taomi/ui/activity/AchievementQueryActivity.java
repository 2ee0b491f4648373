/*
 * Shows a user's performance totals for a date range picked with a year-month-day picker. On
 * start, get_user_scope fetches the user's scope with the stored token. A successful reply sets
 * scope and requetsType, then firstQuery requests totals using whatever start_time and end_time
 * hold at that moment. findViews fills the header from SharedPreferences and the intent, and
 * builds one picker whose callback writes start_time or end_time depending on type. The query
 * button checks scope and the chosen range before query() requests totals for that range and fills
 * both the total and checked fields.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.PerformBean;
import com.cymevik.taomi.bean.PerformContentBean;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//业绩查询activity
public class AchievementQueryActivity extends BaseActivity implements View.OnClickListener {

    private TextView total_perform;
    private TextView check_perform;
    private TextView start_time_text;
    private TextView end_time_text;
    /**
     * Millisecond timestamps from the picker, where 0 means not chosen yet. The query button
     * refuses to run while either one is 0.
     */
    private long start_time = 0L;
    private long end_time = 0L;
    /**
     * Raw "query" extra. It becomes the request type unless the scope reply is 101, and in
     * non-Chinese mode any value other than "travel" or "fund" replaces the title.
     */
    private String queryType;
    private ImageView img;
    private TextView name;
    private TextView level;
    /**
     * 1 makes the picker fill the start date, and any other value the end date. It is set by the
     * click that opens the picker.
     */
    private int type;//时间类型
    private View group_qury;
    /**
     * Stays -1 until get_user_scope gets a reply with code 1, and the query button refuses to run
     * while it is -1.
     */
    private int scope = -1;
    private String token;
    /**
     * Type sent to queryPerform. It is null until the scope reply arrives, then "fund" when scope
     * is 101 and queryType otherwise.
     */
    private String requetsType;
    private TextView porTeam;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_achivquery);
        // The indicator stays up until the scope call answers or fails. firstQuery then shows it
        // again for its own request.
        showLoading();
        get_user_scope();
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.start_time_layout).setOnClickListener(this);
        findViewById(R.id.end_time_layout).setOnClickListener(this);
        findViewById(R.id.query).setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        level = (TextView) findViewById(R.id.level);
        group_qury = findViewById(R.id.group_query);
        group_qury.setOnClickListener(this);
        // These header values come from SharedPreferences and are overwritten when a query reply
        // with code 1 arrives.
        String nickname = SharedPreferencesUtil.getInstance().getString("nickname");
        if (StringUtils.isNotBlank(nickname)) {
            if ("cn".equals(LanUtils.getLan())) {
                name.setText(String.format("昵称：%s", nickname));
            } else {
                name.setText(" نامى" + nickname);
            }
        }
        String level1 = SharedPreferencesUtil.getInstance().getString("level");
        if (StringUtils.isNotBlank(level1)) {
            if ("cn".equals(LanUtils.getLan())) {
                level.setText(String.format("当前等级：%s", level1));
            } else {
                level.setText(" نۆۋەتتىكى دەرىجىسى" + level1);
            }
        }
        String head_pic = SharedPreferencesUtil.getInstance().getString("head_pic");
        if (StringUtils.isNotBlank(head_pic)) {
            GlideUtils.glideCircleCrop(this, head_pic, img);
        }
        total_perform = (TextView) findViewById(R.id.total_perform);
        check_perform = (TextView) findViewById(R.id.check_perform);
        start_time_text = (TextView) findViewById(R.id.start_time);
        end_time_text = (TextView) findViewById(R.id.end_time);
        queryType = getIntent().getStringExtra("query");
        String title = getIntent().getStringExtra("title");
        // The group query entry is only made visible when the "type" extra is 0. A missing extra
        // reads as -1 and leaves the layout's own visibility.
        if (getIntent().getIntExtra("type", -1) == 0) {
            group_qury.setVisibility(View.VISIBLE);
        }
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
        if (!"cn".equals(LanUtils.getLan())) {
            if (!"travel".equals(queryType) && !"fund".equals(queryType)) {
                tv_title.setText(" نەتىجىسىنى سۈرۈشتۈرۈش");
            }

        }
        porTeam = (TextView) findViewById(R.id.porteam);


        // The suffix label is chosen by matching the title extra against two fixed Chinese titles,
        // not by queryType, so any other title leaves porTeam as the layout defines it.
        if ("旅游业绩查询".equals(title)) {
            porTeam.setVisibility(View.VISIBLE);
            porTeam.setText("(团队)");
        } else if ("感恩基金查询".equals(title)) {
            porTeam.setVisibility(View.VISIBLE);
            porTeam.setText("(个人)");
        }


        // pvTime is built once here, and onClick checks it for null, so a tap before it exists
        // does nothing.
        initTimePicker();
    }

    //获取用户权限
    private void get_user_scope() {
        // The token is read from SharedPreferences only when the field is blank, then cached for
        // later calls.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit()
                .create(TMService.class)
                .get_user_scope(token)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 is parsed. 401 and 500 show toasts from string resources,
                        // and other statuses are ignored apart from hiding the indicator.
                        int code = response.code();
                        dissLoading();
                        if (code == 200) {
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // The JSON body carries its own code, and only 1 leads to
                                    // setting scope and running firstQuery. Any other value, or a
                                    // JSONException, leaves scope at -1, so the query button keeps
                                    // refusing.
                                    int code1 = jsonObject.getInt("code");
                                    if (code1 == 1) {
                                        scope = jsonObject.getInt("scope");
                                        // For example, a reply with scope 101 sends "fund"
                                        // whatever the query extra was, while scope 5 sends
                                        // queryType unchanged.
                                        if (scope == 101) {
                                            requetsType="fund";
                                        } else {
                                            requetsType = queryType;
                                        }
                                        firstQuery();
                                        Log.e("tag", scope + "");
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
                        // A network failure only hides the indicator. scope stays -1 and no first
                        // query runs.
                        dissLoading();
                    }
                });
    }

    @Override
    protected void setViews() {

    }

    private TimePickerView pvTime;

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.finish:
                finish();
                break;
            case R.id.start_time_layout:
                // Records which field the shared picker writes when a date is confirmed. The
                // end_time_layout branch does the same with 2.
                type = 1;
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            case R.id.end_time_layout:
                type = 2;
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            case R.id.query:
                // 日期间隔不可超过3个月
                if (scope == -1) {
                    ToastUtil.showL(context, "无法获得您的等级信息");
                    break;
                }
                // Both dates must have been picked, because 0 is the unset value.
                if (start_time == 0L || end_time == 0L) {
                    ToastUtil.showS(this, "请填写正确时间");
                } else {
                    if (start_time > end_time) {
                        ToastUtil.showS(this, "开始时间不能大于结束时间");
                    } else {
                        // The range is checked in whole days by integer division of the
                        // millisecond gap. For example, a gap of 8,035,200,000 ms is 93 days, so
                        // l1 is 93 and the query is refused, while a 92-day gap passes.
                        long l = end_time - start_time;
                        // The int product 86,400,000 ms per day fits in an int, so it does not
                        // overflow before the long division.
                        long l1 = l / (1000 * 60 * 60 * 24);
                        if (l1 > 92) {
                            ToastUtil.showS(this, "时间间隔不可超过3个月");
                        } else {
                            query();
                        }

                    }
                }
                break;
            case R.id.group_query:
                // Opens the group query screen without passing any extras.
                Intent intent = new Intent(this, GroupQueryActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 首次查询
    private void firstQuery() {
        // Runs once after a successful scope reply, using start_time and end_time as they are
        // then, which is 0 unless a date was already picked. Unlike query(), it formats the dates
        // with stampToYMD2 and fills only total_perform, leaving check_perform unchanged.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        showLoading();
        String s = TimeUitls.stampToYMD4(start_time);
        Log.e("tag", s);
        HttpUtils.getRetrofitV2()
                .create(TMService.class)
                .queryPerform(token, TimeUitls.stampToYMD2(start_time), TimeUitls.stampToYMD2(end_time), requetsType)
                .enqueue(new retrofit2.Callback<PerformBean>() {
                    @Override
                    public void onResponse(Call<PerformBean> call, Response<PerformBean> response) {
                        dissLoading();
                        int code = response.code();
                        if (code == 200) {
                            PerformBean body = response.body();
                            if (body != null) {
                                // Reply code 1 refreshes the header from the content, replacing
                                // the SharedPreferences values shown by findViews. Code 2 shows a
                                // no-data toast, and other codes are ignored.
                                int code1 = body.getCode();
                                if (code1 == 1) {
                                    PerformContentBean content = body.getContent();
                                    if ("cn".equals(LanUtils.getLan())) {
                                        name.setText(String.format("昵称：%s", content.getNickname()));
                                        level.setText(String.format("当前等级：%s", content.getLevel()));
                                    } else {
                                        name.setText(" نامى" + content.getNickname());
                                        level.setText(" نۆۋەتتىكى دەرىجىسى" + content.getLevel());
                                    }
                                    total_perform.setText(content.getTotal_perform());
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
                    public void onFailure(Call<PerformBean> call, Throwable t) {
                        dissLoading();
                    }
                });


    }


    /**
     * Called only from the query button after the scope and range checks pass. It sends the range
     * formatted with stampToYMD4 and the same requetsType, and on success fills both the total and
     * checked performance fields.
     */
    private void query() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        showLoading();
        String s = TimeUitls.stampToYMD2(start_time);
        Log.e("tag", s);
        HttpUtils.getRetrofitV2()
                .create(TMService.class)
                .queryPerform(token, TimeUitls.stampToYMD4(start_time), TimeUitls.stampToYMD4(end_time), requetsType)
                .enqueue(new retrofit2.Callback<PerformBean>() {
                    @Override
                    public void onResponse(Call<PerformBean> call, Response<PerformBean> response) {
                        dissLoading();
                        int code = response.code();
                        if (code == 200) {
                            PerformBean body = response.body();
                            if (body != null) {
                                int code1 = body.getCode();
                                if (code1 == 1) {
                                    PerformContentBean content = body.getContent();
                                    if ("cn".equals(LanUtils.getLan())) {
                                        name.setText(String.format("昵称：%s", content.getNickname()));
                                        level.setText(String.format("当前等级：%s", content.getLevel()));
                                    } else {
                                        name.setText(" نامى" + content.getNickname());
                                        level.setText(" نۆۋەتتىكى دەرىجىسى" + content.getLevel());
                                    }
                                    // check_perform is only ever set here, so it stays as the
                                    // layout defines it until a button query succeeds.
                                    total_perform.setText(content.getTotal_perform());
                                    check_perform.setText(content.getCheck_perform());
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
                    public void onFailure(Call<PerformBean> call, Throwable t) {
                        dissLoading();
                    }
                });
    }


    /**
     * Calendar months run from 0, so set(2016, 1, 1) is 1 February 2016, the earliest selectable
     * date. endDate re-sets today's year, month and day without touching the time of day, so the
     * latest selectable date is today, and the picker opens on today through selectedDate.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出

        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // One picker serves both fields. type decides which field receives the date, and
                // the picked Date's millisecond time is stored alongside its formatted text.
                if (type == 1) {
                    start_time_text.setText(TimeUitls.stampToYMD2(date.getTime()));
                    start_time = date.getTime();
                } else {
                    end_time_text.setText(TimeUitls.stampToYMD2(date.getTime()));
                    end_time = date.getTime();
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })

                .setType(new boolean[]{true, true, true, false, false, false}) //只显示年月日
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

        // The dialog exists because of isDialog(true). Its container is pinned to the bottom at
        // full width with zero side margins, so the picker spans the screen.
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
                dialogWindow.setDimAmount(0.1f);//背景轻微变暗
            }
        }
    }
}
