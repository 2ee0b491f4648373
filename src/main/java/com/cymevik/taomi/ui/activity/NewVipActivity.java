/*
 * Member-centre screen that fills profile, income and team figures from three asynchronous
 * requests that share one cached token. getMemberInfo and get_user_scope use the getRetrofit
 * instance, and getTeamInfoV2 uses getRetrofitV2. Label text is chosen from the "LAN" preference,
 * which defaults to "cn", and any other value selects the alternative strings. onClick routes each
 * tapped item to another screen and passes along the shown balance or the stored user id.
 * getData's response handler uses rank_layout, which is only assigned in setListener, so
 * setListener must have run before that response is handled.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.MemberBean;
import com.cymevik.taomi.bean.MemberContentBean;
import com.cymevik.taomi.bean.MemberinfoBean;
import com.cymevik.taomi.bean.Team_InfoBeanV2;
import com.cymevik.taomi.bean.Team_infoContentV2;
import com.cymevik.taomi.dialog.VipDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class NewVipActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coupon;
    private LoadingDialog loadingDialog;
    private ImageView headImg;
    private TextView member_id;
    private TextView name;
    private TextView join_time;
    private String token;
    private TextView yue;
    private TextView month_income;
    private TextView leader_count;
    private TextView today_income;
    private TextView tuanduizongrenshu;
    private TextView group_count;
    private MaterialDialog.Builder builder;
    private TextView vip;
    private VipDialog vipDialog;
    private View rank_layout;
    private TextView myyeji;
    private String lan;
    private TextView yuguTitle;
    private TextView yuguCount;
    /**
     * Stays -1 until get_user_scope gets a reply with code 1, then holds the server's scope value.
     */
    private int scope = -1;//服务中心模式
    private LinearLayout yugushouyiLayout;
    private ScrollView scrollView1;
    private LinearLayout package_layout;
    private ScrollView scrollView2;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_member);

        // The scope request starts as soon as the layout is set, before any view is looked up. Its
        // callback touches only scope, the loading indicator and toasts, not views.
        get_user_scope();
    }

    @Override
    protected void findViews() {
        //预估收益
        yugushouyiLayout = (LinearLayout) findViewById(R.id.yugushouyiitem);
        yugushouyiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewVipActivity.this, YujiShouyiActivity.class);
                startActivity(intent);
            }
        });
        yuguCount = (TextView) findViewById(R.id.yujishouyicount);
        yuguTitle = (TextView) findViewById(R.id.yujishouyititle);

        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

        headImg = (ImageView) findViewById(R.id.headimg);
        member_id = (TextView) findViewById(R.id.member_id);
        name = (TextView) findViewById(R.id.name);
        join_time = (TextView) findViewById(R.id.join_time);
        yue = (TextView) findViewById(R.id.yue);
        today_income = (TextView) findViewById(R.id.today_income);
        month_income = (TextView) findViewById(R.id.month_income);
        leader_count = (TextView) findViewById(R.id.leader_count);
        group_count = (TextView) findViewById(R.id.group_count);
        vip = (TextView) findViewById(R.id.identify_txt);

        myyeji = (TextView) findViewById(R.id.myyeji);

        // Read once here, before getData is called, so the level labels in getData's response use
        // the same language as the titles.
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");

        // Only the exact value "cn" picks the Chinese labels; every other value uses the escaped
        // strings.
        if ("cn".equals(lan)) {
            myyeji.setText("个人业绩");
            yuguTitle.setText("预估收益");
        } else {
            myyeji.setText("\u0634\u06d5\u062e\u0633\u0649\u064a \u0626\u0649\u0642\u062a\u0649\u062f\u0627\u0631");
            yuguTitle.setText("\u0645\u06c6\u0644\u0686\u06d5\u0631\u0644\u06d5\u0646\u06af\u06d5\u0646 \u0643\u0649\u0631\u0649\u0645");
        }
        // Both requests run in parallel, and their responses may arrive in either order because
        // they update separate views.
        getData();
        getTeamInfo();
    }

    private void getTeamInfo() {
        // isBlank also treats a whitespace-only token as missing. Whichever of the three requests
        // runs first loads the token for the others.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofitV2().create(TMService.class);

        Call<Team_InfoBeanV2> call = service.getTeamInfoV2(token);

        call.enqueue(new Callback<Team_InfoBeanV2>() {
            @Override
            public void onResponse(Call<Team_InfoBeanV2> call, Response<Team_InfoBeanV2> response) {
                if (response.code() == 200) {
                    Team_InfoBeanV2 bean = response.body();

                    if (null != bean) {
                        if (bean.getCode() == 1) {
                            Team_infoContentV2 content = bean.getContent();
                            // Values are shown as the server returns them, with no formatting.
                            // Non-200 replies and bean codes other than 1 change nothing.
                            leader_count.setText(content.getDirect_kpi());
                            group_count.setText(content.getTotal_num());
                        }
                    }
                }
            }

            // Failures are ignored, so the counts keep whatever text they already have.
            @Override
            public void onFailure(Call<Team_InfoBeanV2> call, Throwable t) {

            }
        });
    }

    private void getData() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<MemberBean> call = service.getMemberInfo(token);
        call.enqueue(new Callback<MemberBean>() {
            @Override
            public void onResponse(Call<MemberBean> call, Response<MemberBean> response) {
                int code = response.code();
                if (code == 200) {
                    MemberBean bean = response.body();
                    if (null != bean) {
                        if (bean.getCode() == 1) {//获取成功

                            //个人中心细节布局
                            MemberContentBean content = bean.getContent();

                            //预计收人
                            if (content.getMember_info() != null && content.getMember_info().getPredict_income() != null) {
                                yuguCount.setText(content.getMember_info().getPredict_income());
                            } else {
                                yuguCount.setText("0.00");
                            }

                            GlideUtils.glideCircleCrop(NewVipActivity.this, content.getHead_pic(), headImg);
                            // Example: user id 123 is shown as " : 123", and the join time gets
                            // the same prefix.
                            member_id.setText(" : " + content.getUser_id());
                            name.setText(content.getNickname());
                            join_time.setText(" : " + content.getJoin_time());

                            yue.setText(content.getUser_money());
                            // Only levels 1, 2 and 3 set a label; any other level leaves the vip
                            // text as it was.
                            int level = content.getLevel();
                            if (level == 1) {
                                if ("cn".equals(lan)) {
                                    vip.setText("团购会员");
                                } else {
                                    vip.setText("\u0643\u0648\u0644\u0644\u0649\u0643\u062a\u0649\u067e \u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u0627\u0644\u063a\u06c7\u0686\u0649 \u0626\u06d5\u0632");
                                }
                            } else if (level == 2) {
                                if ("cn".equals(lan)) {
                                    vip.setText("经销商");
                                } else {
                                    vip.setText("\u0633\u0648\u062f\u0649\u06af\u06d5\u0631(\u0626\u0627\u0642 \u0626\u0627\u0644\u062a\u06c7\u0646) ");
                                }
                            } else if (level == 3) {
                                if ("cn".equals(lan)) {
                                    vip.setText("高级经销商");
                                } else {
                                    vip.setText("\u0626\u0627\u0644\u0649 \u062f\u06d5\u0631\u0649\u062c\u0649\u0644\u0649\u0643 \u0633\u0648\u062f\u0649\u06af\u06d5\u0631(\u0626\u0627\u0644\u0645\u0627\u0633) ");
                                }
                            }
                            // is_show_leader 0 hides the rank entry, and any other value shows it.
                            if (content.getIs_show_leader() == 0) {
                                rank_layout.setVisibility(View.GONE);
                            } else {
                                rank_layout.setVisibility(View.VISIBLE);
                            }

                            MemberinfoBean member_info = content.getMember_info();

                            // Today and month income update only when member_info is present;
                            // otherwise the previous text stays.
                            if (member_info != null) {
                                today_income.setText(member_info.getToday_income());
                                month_income.setText(member_info.getMonth_income());
                            }
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<MemberBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {

        findViewById(R.id.browser_layout).setOnClickListener(this);
        findViewById(R.id.revenue_layout).setOnClickListener(this);
        // Kept in a field because getData's response handler shows or hides this view.
        rank_layout = findViewById(R.id.rank_layout);
        rank_layout.setOnClickListener(this);
        findViewById(R.id.saledetail_layout).setOnClickListener(this);
        findViewById(R.id.invitation_code).setOnClickListener(this);
        findViewById(R.id.getcash).setOnClickListener(this);
        headImg.setOnClickListener(this);
        findViewById(R.id.yeji_layout).setOnClickListener(this);
        findViewById(R.id.myyeji_layout).setOnClickListener(this);
        findViewById(R.id.team_layout2).setOnClickListener(this);
    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View v) {
        // Used only by the getcash case.
        String s;
        switch (v.getId()) {
            case R.id.browser_layout:
                startActivity(new Intent(context, BrowerUserActivity.class));
                break;
            case R.id.revenue_layout:
                startActivity(new Intent(context, IncomeManagerActivity.class));
                break;
            case R.id.rank_layout:
                startActivity(new Intent(context, RankListActivity.class));
                break;
            case R.id.saledetail_layout:
                startActivity(new Intent(context, SaleDetailActivity.class));
                break;
            // The head image has a listener, but a tap does nothing.
            case R.id.headimg:
                break;
            case R.id.getcash:
                // The balance is taken from the text shown in yue, so it reflects the last
                // successful load. When that text is blank, nothing opens.
                s = yue.getText().toString();
                if (StringUtils.isNotBlank(s)) {
                    Intent intent = new Intent(context, CapitalManageActivity.class);
                    intent.putExtra("money", s);
                    startActivity(intent);
                }
                break;
            case R.id.invitation_code:
                Intent intent = new Intent(context, UserQRCodeActivity.class);
                // The user id comes from preferences, not from the loaded profile.
                intent.putExtra("user_id", SharedPreferencesUtil.getInstance().getString("user_id"));
                startActivity(intent);
                break;
            case R.id.yeji_layout:
                startActivity(new Intent(context, VIPGradeActivity.class));
                break;
            case R.id.myyeji_layout:
                startActivity(new Intent(context, UpgradeActivity.class));
                break;
            case R.id.team_layout2:
                startActivity(new Intent(context, MyTeamActivity.class));
                break;
        }
    }


    /**
     * Fetches the user's scope as a raw JSON string and stores it in scope when the reply's code
     * is 1. A missing "code" or "scope" key throws JSONException, which is printed, and scope
     * keeps its previous value.
     */
    private void get_user_scope() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = service.get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Dismissed before the status is checked, so every HTTP reply clears the loading
                // indicator.
                dissLoading();
                if (code == 200) {
                    String result = response.body();
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code1 = object.getInt("code");
                            if (code1 == 1) {//获取成功
                                scope = object.getInt("scope");
                                if (scope == 101) {
                                    "cn".equals(lan);
                                } else if (scope == 102) {
                                    "cn".equals(lan);
                                } else if (scope == 103) {
                                    "cn".equals(lan);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body lands here, and scope keeps its previous value,
                            // which is -1 if no scope was stored yet.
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
                // On a network failure only the loading indicator is removed, and no message is
                // shown.
                dissLoading();
            }
        });
    }
}
