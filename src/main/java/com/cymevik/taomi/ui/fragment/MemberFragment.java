/*
 * Shows the member area screen and chooses which of two scroll views to show from the account
 * scope the server returns. Whenever the fragment is shown again (onResume while not hidden, or
 * onHiddenChanged to visible), get_user_scope fetches that scope using the cached token. Scope 99
 * hides both views and asks for an invitation code, and 100 shows the second view. Any other scope
 * shows the member view and starts two more requests: getData fills profile and income fields, and
 * getTeamInfo fills team counts and total money. All requests run asynchronously through Retrofit
 * and write straight into the views bound in initView, while clicks on the panels open other
 * activities using the Activity kept from onAttach.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.MemberBean;
import com.cymevik.taomi.bean.MemberContentBean;
import com.cymevik.taomi.bean.MemberinfoBean;
import com.cymevik.taomi.bean.Spree_listBean;
import com.cymevik.taomi.bean.Team_InfoBean;
import com.cymevik.taomi.bean.Team_infoContent;
import com.cymevik.taomi.dialog.VipDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.VipDialogListener;
import com.cymevik.taomi.ui.activity.BrowerUserActivity;
import com.cymevik.taomi.ui.activity.CashDetailActivity;
import com.cymevik.taomi.ui.activity.IncomeManagerActivity;
import com.cymevik.taomi.ui.activity.MainActivity;
import com.cymevik.taomi.ui.activity.MyCardActivity;
import com.cymevik.taomi.ui.activity.MyTeamActivity;
import com.cymevik.taomi.ui.activity.PackageGoodsDetialActivity;
import com.cymevik.taomi.ui.activity.RankListActivity;
import com.cymevik.taomi.ui.activity.SaleDetailActivity;
import com.cymevik.taomi.ui.activity.UserQRCodeActivity;
import com.cymevik.taomi.ui.activity.VIP399Activity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click handler for every member panel and as the VipDialogListener for the two
 * buttons of the VIP dialog.
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener, VipDialogListener {
    /**
     * Created lazily by showLoading and reused on later calls; dissLoading closes it only if it
     * has been created.
     */
    private LoadingDialog loadingDialog;
    private VipDialog vipDialog;
    private MaterialDialog.Builder builder;

    /**
     * After a scope response, at most one of these is visible: scrollView1 for member info,
     * scrollView2 for scope 100; both are gone for scope 99.
     */
    private ScrollView scrollView1, scrollView2;

    private ImageView headImg;

    private TextView member_id, name, join_time;

    private TextView yue, today_income, month_income, total_income;

    private TextView group_count, leader_count, total_money;

    private TextView vip;

    private LinearLayout package_layout;

    private ImageView coupon;

    /**
     * Stored in onAttach and used as the Context for intents, toasts, string lookups and image
     * loading, including inside the network callbacks.
     */
    private Activity activity;

    /**
     * Cached auth token; each request method reloads it from the "token" preference only while it
     * is blank, so a non-blank value is reused by every later request from this fragment.
     */
    private String token;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_member);

        scrollView1 = (ScrollView) mContentView.findViewById(R.id.scrollView1);
        headImg = (ImageView) mContentView.findViewById(R.id.headimg);
        member_id = (TextView) mContentView.findViewById(R.id.member_id);
        name = (TextView) mContentView.findViewById(R.id.name);
        join_time = (TextView) mContentView.findViewById(R.id.join_time);
        yue = (TextView) mContentView.findViewById(R.id.yue);
        today_income = (TextView) mContentView.findViewById(R.id.today_income);
        month_income = (TextView) mContentView.findViewById(R.id.month_income);
        total_income = (TextView) mContentView.findViewById(R.id.total_income);
        leader_count = (TextView) mContentView.findViewById(R.id.leader_count);
        group_count = (TextView) mContentView.findViewById(R.id.group_count);
        total_money = (TextView) mContentView.findViewById(R.id.total_money);
        vip = (TextView) mContentView.findViewById(R.id.identify_txt);

        package_layout = (LinearLayout) mContentView.findViewById(R.id.package_layout);
        coupon = (ImageView) mContentView.findViewById(R.id.coupon);

        scrollView2 = (ScrollView) mContentView.findViewById(R.id.scrollView2);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment with show/hide does not call onResume, so the data is
        // refreshed here when the fragment becomes visible.
        Log.e("TAG",String.valueOf(hidden));
        if (!hidden)
            get_user_scope();
    }

    @Override
    public void onResume() {
        // The isHidden check stops a fragment kept hidden in its container from sending requests
        // each time the host activity resumes.
        if (!isHidden())
            get_user_scope();
        super.onResume();
    }

    private void get_user_scope(){
        if (StringUtils.isBlank(token))
            token = SharedPreferencesUtil.getInstance().getString("token");

        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService service = retrofit.create(TMService.class);
        // This endpoint returns the body as a raw String that is parsed by hand with JSONObject,
        // unlike getData and getTeamInfo, which receive typed beans.
        Call<String> call = service.get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only 200, 401 and 500 are handled; any other status, and any network failure
                // reaching onFailure, leaves the views unchanged.
                int code = response.code();
                switch (code){
                    case 200:
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject object = new JSONObject(body);
                                // getInt throws JSONException if "code" or "scope" is missing or
                                // not numeric; this is caught below, and only a code of 1 changes
                                // the views.
                                int response_code = object.getInt("code");
                                if (response_code == 1){
                                    // 99 需先获取邀请码，100 显示套餐页，其余显示会员信息
                                    int scope = object.getInt("scope");
                                    if (scope == 99){
                                        scrollView1.setVisibility(View.GONE);
                                        scrollView2.setVisibility(View.GONE);
                                        Toast.makeText(activity,"请先去获取邀请码", Toast.LENGTH_LONG).show();
                                    }else if(scope == 100) {
                                        scrollView1.setVisibility(View.GONE);
                                        scrollView2.setVisibility(View.VISIBLE);
                                        getBigPackage();
                                    }else {
                                        scrollView1.setVisibility(View.VISIBLE);
                                        scrollView2.setVisibility(View.GONE);
                                        getData();
                                        getTeamInfo();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 401:
                        // A 401 here sends the user to log in again, whereas getData only shows
                        // the overtime toast for the same status.
                        Utils.reLogion(activity);
                        break;
                    case 500:
                        ToastUtil.showL(activity,activity.getString(R.string.servererror));
                        break;
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void getBigPackage(){
        if (StringUtils.isBlank(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
    }

    private void getTeamInfo(){
        if (StringUtils.isBlank(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService service = retrofit.create(TMService.class);
        // Retrofit converts the body into a Team_InfoBean; only status 200 is acted on, so 401 and
        // 500 from this call go unreported.
        Call<Team_InfoBean> call = service.getTeamInfo(token);
        call.enqueue(new Callback<Team_InfoBean>() {
            @Override
            public void onResponse(Call<Team_InfoBean> call, Response<Team_InfoBean> response) {
                int code = response.code();
                switch (code){
                    case 200:
                        Team_InfoBean bean = response.body();
                        if (bean != null){
                            if (bean.getCode() == 1){
                                Team_infoContent content = bean.getContent();
                                // The direct-member count is shown in leader_count and the total
                                // member count in group_count.
                                leader_count.setText(String.valueOf(content.getMy_member()));
                                group_count.setText(String.valueOf(content.getTotal_member()));

                                double total_money_double = content.getTotal_money();
                                // The pattern "0.00" always gives two decimals with at least one
                                // integer digit and no grouping, so 1234.5 becomes "1234.50". The
                                // decimal separator follows the default locale.
                                DecimalFormat df = new DecimalFormat("0.00");
                                String total_money_str = df.format(total_money_double);
                                total_money.setText(total_money_str);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<Team_InfoBean> call, Throwable t) {

            }
        });
    }

    private void getData(){
        if (StringUtils.isBlank(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService service = retrofit.create(TMService.class);
        Call<MemberBean> call = service.getMemberInfo(token);
        call.enqueue(new Callback<MemberBean>() {
            @Override
            public void onResponse(Call<MemberBean> call, Response<MemberBean> response) {
                int code = response.code();
                switch (code){
                    case 200:
                        MemberBean bean = response.body();
                        if (bean != null){
                            if (bean.getCode() == 1){
                                MemberContentBean content = bean.getContent();

                                GlideUtils.glideCircleCrop(activity,content.getHead_pic(),headImg);
                                // The id and the join time are shown with fixed prefixes; the
                                // nickname is shown as returned.
                                member_id.setText("会员编码:" + content.getUser_id());
                                name.setText(content.getNickname());
                                join_time.setText("加入时间:" + content.getJoin_time());

                                // The balance is displayed as returned, without the two-decimal
                                // formatting applied to the team total.
                                yue.setText(content.getUser_money());
                                // Levels 1 to 3 map to their labels. Any other level leaves the
                                // vip text as the layout or the previous response left it.
                                int level = content.getLevel();
                                if (level == 1){
                                    vip.setText("VIP");
                                }else if (level == 2){
                                    vip.setText("白金合伙人");
                                }else if (level == 3){
                                    vip.setText("钻石合伙人");
                                }
                                MemberinfoBean member_info = content.getMember_info();
                                // When member_info is absent, the three income fields keep
                                // whatever they last showed.
                                if (member_info != null){
                                    today_income.setText(member_info.getToday_income());
                                    month_income.setText(member_info.getMonth_income());
                                    total_income.setText(member_info.getTotal_income());
                                }
                            }
                        }
                        break;
                    case 401:
                        // A 401 here only shows the overtime message and does not start a fresh
                        // login.
                        ToastUtil.showL(activity,activity.getString(R.string.overtime));
                        break;
                    case 500:
                        ToastUtil.showL(activity,activity.getString(R.string.servererror));
                        break;
                }
            }

            @Override
            public void onFailure(Call<MemberBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {
        // Each panel routes to this fragment's onClick, which dispatches on the clicked view's id.
        mContentView.findViewById(R.id.browser_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.revenue_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.team_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.rank_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.saledetail_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.invitation_code).setOnClickListener(this);
        mContentView.findViewById(R.id.getcash).setOnClickListener(this);
        // headImg is set through its field because it is already bound; its click case in onClick
        // does nothing.
        headImg.setOnClickListener(this);
        mContentView.findViewById(R.id.recomend_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headimg:
                break;
            case R.id.browser_layout:
                // 用户浏览
                startActivity(new Intent(activity,BrowerUserActivity.class));
                break;
            case R.id.revenue_layout:
                // 收益管理
                startActivity(new Intent(activity,IncomeManagerActivity.class));
                break;
            case R.id.team_layout:
                // 我的团队
                startActivity(new Intent(activity,MyTeamActivity.class));
                break;
            case R.id.rank_layout:
                // 排行榜
                startActivity(new Intent(activity,RankListActivity.class));
                break;
            case R.id.saledetail_layout:
                // 销售统计
                startActivity(new Intent(activity,SaleDetailActivity.class));
                break;
            case R.id.getcash:
                // 提现
                startActivity(new Intent(activity,CashDetailActivity.class));
                break;
            case R.id.recomend_user:
                // 个人推广
                startActivity(new Intent(activity,VIP399Activity.class));
                break;
            case R.id.invitation_code:
                // The stored user_id preference is passed under the "user_id" extra.
                Intent intent = new Intent(activity,UserQRCodeActivity.class);
                intent.putExtra("user_id",SharedPreferencesUtil.getInstance().getString("user_id"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void lookMore() {
        // 立即查看
        startActivity(new Intent(activity,MyCardActivity.class));
        // Opens the card screen first and then dismisses the VIP dialog; returnHomePage dismisses
        // before starting MainActivity.
        vipDialog.dismiss();
    }

    @Override
    public void returnHomePage() {
        // 返回首页
        vipDialog.dismiss();
        startActivity(new Intent(activity,MainActivity.class));
    }

    /**
     * Repeated calls reuse the same dialog instance and only reset its text and show it.
     */
    public void showLoading(){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setInterceptBack(false);
        }
        loadingDialog.setLoadingText("加载中...").show();
    }
    public void dissLoading(){
        // Does nothing if showLoading was never called.
        if (loadingDialog != null){
            loadingDialog.close();
        }
    }

    // 创建套餐view
    private void creatPackageView(final Spree_listBean listBean){
        // Inflated with a null parent, so the view has no LayoutParams until addView assigns
        // default LinearLayout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_package,null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView packageName = (TextView) view.findViewById(R.id.package_name);
        TextView marketPrice = (TextView) view.findViewById(R.id.market_price);
        TextView shopPrice = (TextView) view.findViewById(R.id.shop_price);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PackageGoodsDetialActivity.class);
                // The package id goes into the "id" extra; listBean is final so the anonymous
                // listener can capture it.
                intent.putExtra("id",listBean.getId());
                startActivity(intent);
            }
        });

        GlideUtils.glideLoad(activity,listBean.getPic(),image);
        packageName.setText(listBean.getName());
        marketPrice.setText("原价： " + "¥ " + listBean.getMarket_price());
        shopPrice.setText("¥ " + listBean.getShop_price());

        // 设置view
        package_layout.addView(view);
        // The params are read only after addView because the view has none before being added, and
        // the parent's defaults make the cast to LinearLayout.LayoutParams valid.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Each card gets a fixed height of 130 dp and 20 dp margins on the left, right and top,
        // converted to pixels by ScreenUtils.dip2px.
        layoutParams.height = ScreenUtils.dip2px(activity,130);
        layoutParams.leftMargin = ScreenUtils.dip2px(activity,20);
        layoutParams.rightMargin = ScreenUtils.dip2px(activity,20);
        layoutParams.topMargin = ScreenUtils.dip2px(activity,20);
        // Reassigning the modified params makes the parent lay the card out again with the new
        // size and margins.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that callbacks and click handlers have a Context without calling getActivity
        // each time.
        this.activity = activity;
    }
}
