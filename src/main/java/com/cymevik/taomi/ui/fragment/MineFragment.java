/*
 * Builds the user's profile page. It fills the header, the order-count badges and the message
 * badge from the person-info request, shows a membership entry based on a separate scope request,
 * and sends each tapped row to its activity. initView binds the views and, for any language other
 * than "cn", replaces the static labels with fixed strings; setListener routes every clickable row
 * to the single onClick switch. Both requests run from onResume and again from onHiddenChanged
 * each time the fragment is shown, and they share the cached token field. The profile response is
 * kept in content, which the settings and avatar taps need before they open anything; the order
 * rows all go through startActivity(int) with a tab index.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.PersonBean;
import com.cymevik.taomi.bean.PersonContentBean;
import com.cymevik.taomi.dialog.VersionDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.AdressManageActivity;
import com.cymevik.taomi.ui.activity.ChongZhiActivity;
import com.cymevik.taomi.ui.activity.AboutTaomiActivity;
import com.cymevik.taomi.ui.activity.IntegralActivity;
import com.cymevik.taomi.ui.activity.MyBankCardActivity;
import com.cymevik.taomi.ui.activity.MyCardActivity;
import com.cymevik.taomi.ui.activity.MyCollectionActivity;
import com.cymevik.taomi.ui.activity.MyFootPrintActivity;
import com.cymevik.taomi.ui.activity.MyMessageActivity;
import com.cymevik.taomi.ui.activity.MyOrderActivity;
import com.cymevik.taomi.ui.activity.NewVipActivity;
import com.cymevik.taomi.ui.activity.PersonnalInfomationActivity;
import com.cymevik.taomi.ui.activity.PrivacyPolicyActivity;
import com.cymevik.taomi.ui.activity.SignInActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for every row in setListener, so onClick tells rows apart
 * only by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the Context for intents, toasts and image loading; it is null
     * until the fragment is attached.
     */
    private Activity activity;
    private VersionDialog versionDialog;
    private ImageView headImg;
    private TextView name;
    private TextView recommendUser;
    private TextView notice;
    private ImageView rank_icon;
    private TextView user_id;
    private TextView order_pre_pay;
    private TextView order_shipping;
    private TextView order_pre_received;
    private TextView order_received;
    private TextView new_message;
    private TextView reg_time;
    /**
     * Last profile returned with code 1; it stays null until the first such response, and until
     * then the settings and avatar taps do nothing.
     */
    private PersonContentBean content;
    /**
     * Read from shared preferences only while blank, then reused by both requests; once it holds a
     * value, later changes to the stored token are not read here.
     */
    private String token;
    /**
     * Looked up in setListener rather than initView; only the scope response changes its
     * visibility.
     */
    private View vip_layout;
    private TextView shouhouTextView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before the lookups below, because they all search mContentView.
        setContentView(R.layout.fragment_mine);
        headImg = mContentView.findViewById(R.id.headimg);
        name = mContentView.findViewById(R.id.name);
        recommendUser = mContentView.findViewById(R.id.recommed_user);
        notice = mContentView.findViewById(R.id.notice);
        rank_icon = mContentView.findViewById(R.id.rank_icon);
        user_id = mContentView.findViewById(R.id.user_id);
        order_pre_pay = mContentView.findViewById(R.id.order_pre_pay);
        order_shipping = mContentView.findViewById(R.id.order_shipping);
        order_pre_received = mContentView.findViewById(R.id.order_pre_received);
        order_received = mContentView.findViewById(R.id.order_received);
        shouhouTextView = mContentView.findViewById(R.id.shouhouTextView);
        new_message = mContentView.findViewById(R.id.new_message);
        reg_time = mContentView.findViewById(R.id.reg_time);
        // Any value other than exactly "cn", including null, takes this branch and overwrites the
        // layout's labels with hard-coded strings instead of resource strings.
        if (!("cn".equals(LanUtils.getLan()))) {
            ((TextView) mContentView.findViewById(R.id.qiandao)).setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627");
            ((TextView) mContentView.findViewById(R.id.huiyuan)).setText("\u0626\u06d5\u0632\u0627");
            ((TextView) mContentView.findViewById(R.id.zhuceshijian)).setText("\u062a\u0649\u0632\u0649\u0645\u0644\u0627\u0634 \u06cb\u0627\u0642\u062a\u0649");
            ((TextView) mContentView.findViewById(R.id.huiyuanbianma)).setText("\u0626\u06d5\u0632\u0627\u0644\u0649\u0642 \u0643\u0648\u062f\u0649");
            ((TextView) mContentView.findViewById(R.id.wodedingdan)).setText("\u0645\u06d0\u0646\u0649\u06ad \u0632\u0627\u0643\u0627\u0633 \u062a\u0627\u0644\u06c7\u0646\u0649\u0645");
            ((TextView) mContentView.findViewById(R.id.chakanquanbu)).setText("\u06be\u06d5\u0645\u0645\u0649\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634");
            ((TextView) mContentView.findViewById(R.id.daifukuan)).setText("\u0686\u0649\u0642\u0649\u0645 \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0633\u0627\u0642\u0644\u0627\u0634");
            ((TextView) mContentView.findViewById(R.id.daifahuo)).setText("\u0645\u0627\u0644 \u0633\u06d0\u0644\u0649\u0634\u0646\u0649  \u0643\u06c8\u062a\u06c8\u0634");
            ((TextView) mContentView.findViewById(R.id.daishouhuo)).setText("\u0645\u0627\u0644 \u0642\u0648\u0628\u0648\u0644 \u0642\u06d0\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634");
            ((TextView) mContentView.findViewById(R.id.yiwancheng)).setText("\u062a\u0627\u0645\u0627\u0645\u0644\u0627\u0646\u062f\u0649");
            ((TextView) mContentView.findViewById(R.id.wodexiaoxi)).setText("\u0645\u06d0\u0646\u0649\u06ad \u0626\u06c7\u0686\u06c7\u0631\u06c7\u0645");
            ((TextView) mContentView.findViewById(R.id.wodekaquan)).setText("\u0645\u06d0\u0646\u0649\u06ad \u0643\u0627\u0631\u062a\u0627\u0645");
            ((TextView) mContentView.findViewById(R.id.wodeshoucang)).setText("\u0645\u06d0\u0646\u0649\u06ad \u064a\u06d0\u063a\u0649\u067e \u0633\u0627\u0642\u0644\u0649\u063a\u0627\u0646\u0644\u0649\u0631\u0649\u0645");
            ((TextView) mContentView.findViewById(R.id.dizhiguanli)).setText("\u0628\u0627\u0634\u0642\u06c7\u0631\u06c7\u0634 \u0626\u0627\u062f\u0631\u0649\u0633\u0649");
            ((TextView) mContentView.findViewById(R.id.wodeyinhangka)).setText("\u0645\u06d0\u0646\u0649\u06ad \u0628\u0627\u0646\u0643\u0627 \u0643\u0627\u0631\u062a\u0627\u0645");
            ((TextView) mContentView.findViewById(R.id.wodezuji)).setText("\u0645\u06d0\u0646\u0649\u06ad \u0626\u0649\u0632\u0649\u0645");
            ((TextView) mContentView.findViewById(R.id.wodeshezhi)).setText("\u0645\u06d0\u0646\u0649\u06ad \u062a\u06d5\u0633\u0649\u0633 \u0642\u0649\u0644\u0649\u0634");
            ((TextView) mContentView.findViewById(R.id.lianxiwomen)).setText("\u0628\u0649\u0632 \u0628\u0649\u0644\u06d5\u0646 \u0626\u0627\u0644\u0627\u0642\u0649\u0644\u0649\u0634\u0649\u06ad (\u0633\u06d0\u062a\u0649\u0634\u062a\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646 \u060c \u0626\u06d5\u0634\u064a\u0627 \u0626\u0648\u0628\u0648\u0631\u0648\u062a\u0649)");
            // The after-sales label is the only one kept as a field, so it is set through that
            // field instead of a fresh lookup.
            shouhouTextView.setText("\u0633\u06d0\u062a\u0649\u0644\u063a\u0627\u0646\u062f\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646");
        }
    }

    /**
     * Left empty; data loading happens in onResume and onHiddenChanged so that it repeats each
     * time the page is shown.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        mContentView.findViewById(R.id.signin_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.myorder).setOnClickListener(this);
        mContentView.findViewById(R.id.wait_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.wait_fahuo).setOnClickListener(this);
        mContentView.findViewById(R.id.wait_shouhuo).setOnClickListener(this);
        mContentView.findViewById(R.id.already_shouhuo).setOnClickListener(this);
        mContentView.findViewById(R.id.mymessage).setOnClickListener(this);
        mContentView.findViewById(R.id.setting).setOnClickListener(this);
        mContentView.findViewById(R.id.mycollection).setOnClickListener(this);
        mContentView.findViewById(R.id.adressmanage).setOnClickListener(this);
        mContentView.findViewById(R.id.mycard).setOnClickListener(this);
        mContentView.findViewById(R.id.myfoot).setOnClickListener(this);
        mContentView.findViewById(R.id.mymoneycard).setOnClickListener(this);
        mContentView.findViewById(R.id.contact).setOnClickListener(this);
        mContentView.findViewById(R.id.headimg).setOnClickListener(this);
        mContentView.findViewById(R.id.yinsizhengce).setOnClickListener(this);
        mContentView.findViewById(R.id.yonghuxieyi).setOnClickListener(this);
        mContentView.findViewById(R.id.gerenxinxiqingdan).setOnClickListener(this);
        mContentView.findViewById(R.id.disanfangqingdan).setOnClickListener(this);
        mContentView.findViewById(R.id.myjifen).setOnClickListener(this);
        mContentView.findViewById(R.id.mychongzhi).setOnClickListener(this);
        // Kept in a field because get_user_scope later makes this row visible.
        vip_layout = mContentView.findViewById(R.id.vip_layout);
        vip_layout.setOnClickListener(this);
        // The after-sales row opens the order list at tab index 5, handled in onClick.
        mContentView.findViewById(R.id.shouhou).setOnClickListener(this);
    }


    /**
     * Left empty; refreshing depends on onResume and onHiddenChanged instead.
     */
    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show/hide switching does not call onResume again, so this handles the fragment becoming
        // visible that way; both requests are sent every time it is shown.
        super.onHiddenChanged(hidden);
        //相当于Fragment的onResume
        if (!hidden) {
            getData();
            get_user_scope();
        }
    }

    @Override
    public void onResume() {
        // A hidden fragment fetches nothing on resume; the hidden-to-shown case is covered by
        // onHiddenChanged.
        if (!isHidden()) {
            getData();
            get_user_scope();
        }
        super.onResume();
    }


    /**
     * Asks the server for the user's scope and reveals vip_layout when the body has code 1 and the
     * scope is neither 99 nor 100. For example, scope 5 makes the row visible, and scope 99 or 100
     * leaves it as it was. Nothing here sets it back to GONE.
     */
    private void get_user_scope() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The HTTP status is checked before the body. 200 parses the JSON, 401 shows the
                // overtime toast, 500 shows the server-error toast, and any other status is
                // ignored.
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getInt throws JSONException when "code" or "scope" is missing or not
                            // numeric; the catch prints the trace and leaves the layout unchanged.
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                int vip = jsonObject.getInt("scope");
                                if (vip != 99 && vip != 100) {
                                    vip_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            // A network failure leaves the page exactly as it was, with no message.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the person info and, on code 1, stores it in content, fills the header and badges, and
     * saves nickname, avatar and level to shared preferences. An HTTP 401 sends the user through
     * Utils.reLogion instead of showing a toast.
     */
    private void getData() {

        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        HttpUtils.getRetrofit().create(TMService.class).getPersonInfo(token).enqueue(new Callback<PersonBean>() {
            @Override
            public void onResponse(Call<PersonBean> call, Response<PersonBean> response) {
                int code = response.code();
                if (code == 200) {
                    PersonBean bean = response.body();

                    // A 200 with an empty or unparsable body gives null here and updates nothing.
                    if (bean != null) {
                        int code1 = bean.getCode();
                        if (code1 == 1) {
                            // Replaced only when code is 1, so any other code keeps the previous
                            // profile in place for the click handlers.
                            content = bean.getContent();

                            // Loads the avatar URL into headImg with a circular crop.
                            GlideUtils.glideCircleCrop(activity, content.getHead_pic(), headImg);
                            name.setText(content.getNickname());
                            // The recommender prefix is fixed Chinese text and is not swapped in
                            // the non-"cn" branch of initView.
                            recommendUser.setText(String.format("推荐人：%s", content.getT_leader()));
                            user_id.setText(String.valueOf(content.getUser_id()));
                            // Each order badge follows one rule: a zero count hides the badge, and
                            // any other value shows it with that number. For example, 3 unpaid
                            // orders shows "3", while 0 sets the badge to GONE. The next three
                            // counts repeat this rule.
                            int order_pre_pay1 = content.getOrder_pre_pay();
                            if (order_pre_pay1 == 0) {
                                order_pre_pay.setVisibility(View.GONE);
                            } else {
                                order_pre_pay.setVisibility(View.VISIBLE);
                                order_pre_pay.setText(String.valueOf(order_pre_pay1));
                            }
                            int order_shipping1 = content.getOrder_shipping();
                            if (order_shipping1 == 0) {
                                order_shipping.setVisibility(View.GONE);
                            } else {
                                order_shipping.setVisibility(View.VISIBLE);
                                order_shipping.setText(String.valueOf(order_shipping1));
                            }
                            int order_pre_received1 = content.getOrder_pre_received();
                            if (order_pre_received1 == 0) {
                                order_pre_received.setVisibility(View.GONE);
                            } else {
                                order_pre_received.setVisibility(View.VISIBLE);
                                order_pre_received.setText(String.valueOf(order_pre_received1));
                            }
                            int order_received1 = content.getOrder_received();
                            if (order_received1 == 0) {
                                order_received.setVisibility(View.GONE);
                            } else {
                                order_received.setVisibility(View.VISIBLE);
                                order_received.setText(String.valueOf(order_received1));
                            }
                            // These three keys are rewritten on every successful load, so the
                            // stored values follow the latest profile.
                            SharedPreferencesUtil.getInstance().putString("nickname", content.getNickname());
                            SharedPreferencesUtil.getInstance().putString("head_pic", content.getHead_pic());
                            SharedPreferencesUtil.getInstance().putString("level", content.getLevel());

                            // Same zero-hides rule as the order badges; visibility is only changed
                            // when the badge is currently GONE.
                            int new_msg_count = content.getNew_msg_count();
                            if (new_msg_count == 0) {
                                new_message.setVisibility(View.GONE);
                            } else {
                                if (new_message.getVisibility() == View.GONE) {
                                    new_message.setVisibility(View.VISIBLE);
                                }
                                new_message.setText(String.valueOf(new_msg_count));
                            }
                            // The registration time is shown exactly as the server sends it.
                            reg_time.setText(content.getReg_time());
                        }
                    }
                } else if (code == 401) {
                    // Only 401 is handled; other non-200 statuses are ignored silently here.
                    Utils.reLogion(activity);
                }
            }

            @Override
            public void onFailure(Call<PersonBean> call, Throwable t) {

            }
        });
    }


    /**
     * Dispatches on view id; ids not listed fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_layout:
                //签到
                startActivity(new Intent(activity, SignInActivity.class));
                break;
            case R.id.myorder:
                //我的全部订单
                startActivity(0);
                break;
            case R.id.wait_layout:
                startActivity(1);
                break;
            case R.id.wait_fahuo:
                //待发货
                startActivity(2);
                break;
            case R.id.wait_shouhuo:
                //待收货
                startActivity(3);
                break;
            case R.id.already_shouhuo:
                //已完成
                startActivity(4);
                break;
            case R.id.mymessage:
                //我的消息
                startActivity(new Intent(activity, MyMessageActivity.class));
                break;
            case R.id.setting:
                //设置
                if (null != content) {
                    Intent settingIntent = new Intent(activity, PersonnalInfomationActivity.class);
                    settingIntent.putExtra("headimg", content.getHead_pic());
                    settingIntent.putExtra("nickname", content.getNickname());
                    settingIntent.putExtra("userid", content.getUser_id());
                    settingIntent.putExtra("leader", content.getT_leader());
                    settingIntent.putExtra("mobile", content.getMobile());
                    settingIntent.putExtra("wx", content.getWx_code());
                    startActivity(settingIntent);
                }
                break;
            case R.id.mycollection:
                //收藏
                startActivity(new Intent(activity, MyCollectionActivity.class));
                break;
            case R.id.adressmanage:
                //地址管理
                startActivity(new Intent(activity, AdressManageActivity.class));
                break;
            case R.id.mycard:
                //我的卡券
                startActivity(new Intent(activity, MyCardActivity.class));
                break;
            case R.id.myfoot:
                //足迹
                startActivity(new Intent(activity, MyFootPrintActivity.class));
                break;
            case R.id.mymoneycard:
                //银行卡
                startActivity(new Intent(activity, MyBankCardActivity.class));
                break;
            case R.id.contact:
                //联系我们
                startActivity(new Intent(activity, AboutTaomiActivity.class));
                break;
            // The avatar tap opens the same screen with the same extras as the settings row, under
            // the same null check.
            case R.id.headimg:
                if (null != content) {
                    Intent testIntent = new Intent(activity, PersonnalInfomationActivity.class);
                    testIntent.putExtra("headimg", content.getHead_pic());
                    testIntent.putExtra("nickname", content.getNickname());
                    testIntent.putExtra("userid", content.getUser_id());
                    testIntent.putExtra("leader", content.getT_leader());
                    testIntent.putExtra("mobile", content.getMobile());
                    testIntent.putExtra("wx", content.getWx_code());
                    startActivity(testIntent);
                }
                break;
            // This row can only be tapped once get_user_scope has made it visible.
            case R.id.vip_layout:
                startActivity(new Intent(activity, NewVipActivity.class));
                break;
            case R.id.yinsizhengce:
                startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;
            case R.id.myjifen:
                startActivity(new Intent(activity, IntegralActivity.class));
                break;
            case R.id.mychongzhi:
                startActivity(new Intent(activity, ChongZhiActivity.class));
                break;
            case R.id.yonghuxieyi:
                //用户注册协议
                Intent intent=new Intent(activity,AboutTaomiActivity.class);
                // The agreement row and the two list rows reuse AboutTaomiActivity with a "url"
                // extra; the contact row opens the same activity without one.
                intent.putExtra("url","https://m.shop.example/yonghuxieyi/")   ;
                startActivity(intent);
                break;
            case R.id.gerenxinxiqingdan:
                //个人信息清单
                Intent intent1=new Intent(activity,AboutTaomiActivity.class);
                intent1.putExtra("url","https://m.shop.example/information/personal_information.html")   ;
                startActivity(intent1);
                break;
            case R.id.disanfangqingdan:
                //第三方SDK个人信息清单
                Intent intent2=new Intent(activity,AboutTaomiActivity.class);
                intent2.putExtra("url","https://m.shop.example/information/SDK_information.html")   ;
                startActivity(intent2);
                break;
            case R.id.shouhou:
                Intent intent3 = new Intent(activity, MyOrderActivity.class);
                // Index 5 is passed through the same "location" extra that startActivity(int) uses
                // for the order tabs.
                intent3.putExtra("location", 5);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because the Activity is used as the Context by the network callbacks and by
        // onClick.
        this.activity = activity;
    }

    /**
     * Overloads Fragment.startActivity(Intent) with a tab index; the int version builds the
     * MyOrderActivity intent and passes it to the Intent version.
     */
    public void startActivity(int location) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("location", location);
        startActivity(intent);
    }

}
