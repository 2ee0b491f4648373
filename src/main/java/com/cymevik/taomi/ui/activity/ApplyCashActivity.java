/*
 * Lets the user withdraw their available balance to WeChat, a bank card or an Alipay account.
 * findViews reads the language setting and calls getData, which fills in the balance, the first
 * bound bank card and each channel's limits; onResume separately loads the Alipay account list
 * through getZfbList. The radio group sets type, which decides both the visible section and the
 * branch applycash takes once submit passes its input checks. Bank and Alipay accounts are picked
 * in other screens and come back through onActivityResult into bank_card and zfb_id, which
 * applycash and zfbApply read later. The summary and withdrawal callbacks dismiss the loading
 * indicator shown by loadContentLayout or onClick.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.BankListBean;
import com.cymevik.taomi.bean.NewGetCashBean;
import com.cymevik.taomi.bean.Wx_limitBean;
import com.cymevik.taomi.bean.ZfbBean;
import com.cymevik.taomi.bean.ZfbListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for the back, all-balance, change, submit, bank and
 * Alipay rows, and its own radio group listener, so onClick and onCheckedChanged dispatch by view
 * id.
 */
public class ApplyCashActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private TextView ableMoney, bank_user, card_code, tips;
    private EditText cash_num, psw, realName;
    /**
     * Payout channel, as in applycash's comment: 1 WeChat, 2 bank card, 3 Alipay. It starts at 2,
     * so until the radio group reports another choice, getData writes the bank limit into tips and
     * submit takes the bank branch.
     */
    private int type = 2;
    /**
     * Holds the last summary body from getData, set for any HTTP 200 body even when its code is
     * not 1. While it is null, the all-balance and submit buttons do nothing.
     */
    private NewGetCashBean bean;
    /**
     * token is read from shared preferences when first needed. bank_card is the card number the
     * bank branch sends, taken from the first listed card or from MyBankCardActivity's result.
     */
    private String token, bank_card;
    /**
     * Only the summary request is kept here, so that onDestroy can cancel it. The withdrawal and
     * Alipay list requests are not stored.
     */
    private Call<NewGetCashBean> call;
    private TextView wx_tips, bc_tipc, zfb_name, zfb_mobile;
    private View bc_layout, zfb_layout;
    /**
     * Alipay selection state set by getZfbList and onActivityResult. response_zfbname gates the
     * Alipay branch of applycash, zfb_identity is shown in the confirmation dialog, and zfb_id is
     * sent by zfbApply and decides which listed account getZfbList keeps. lan is the LAN
     * preference, with default "cn".
     */
    private String response_zfbname, zfb_identity, zfb_id, lan;
    /**
     * Fixed text appended after bank_limit's minimum in the bank tips of the non-"cn" branch.
     */
    private String s1 = " \u0645\u0627\u0644\u0649\u064a\u06d5 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634\u062a\u0649\u0646 \u0626\u06c6\u062a\u0643\u06d5\u0646\u062f\u0649\u0646 \u0643\u0649\u064a\u0649\u064624 - 72 \u0633\u0627\u0626\u06d5\u062a \u0645\u0627\u0644\u0649\u064a\u06d5 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634\u062a\u0649\u0646 \u0626\u06c6\u062a\u0643\u06d5\u0646\u062f\u0649\u0646 \u0643\u0649\u064a\u0649\u064624 - 72 \u0633\u0627\u0626\u06d5\u062a \u0643\u0627\u0631\u062a\u0649\u06ad\u0649\u0632\u063a\u0627 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634\u0646\u0649 \u062a\u0627\u0644\u0644\u0627\u06ad \u060c \u06be\u06d0\u0633\u0627\u0628\u0627\u062a \u06cb\u0627\u0642\u062a\u0649 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634";

    /**
     * Fixed text appended after the WeChat min-max range in the WeChat tips of the non-"cn"
     * branch.
     */
    private String s2 = "\u0626\u0627\u0631\u0642\u0649\u0644\u0649\u0642 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u067e\u0627\u0631\u0686\u06d5 \u067e\u06c7\u0644  \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645\u0644\u0649\u0642 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634";

    /**
     * Shows the loading indicator right after the layout is inflated. The callbacks in getData are
     * what dismiss it.
     */
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_applycash);
        showLoading();
    }

    /**
     * Binds the views and attaches the click listeners. It reads lan before getData starts the
     * request, and the response callback then uses lan to choose which text to build.
     */
    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        wx_tips = findViewById(R.id.wx_tips);
        bc_tipc = findViewById(R.id.bc_tips);
        bc_layout = findViewById(R.id.bc_layout);
        radioGroup = findViewById(R.id.radiogroup);
        ableMoney = findViewById(R.id.ableMoney);
        bank_user = findViewById(R.id.bankuser);
        card_code = findViewById(R.id.card_code);
        tips = findViewById(R.id.tips);
        findViewById(R.id.allgetcash).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(this);
        cash_num = findViewById(R.id.cash_num);
        findViewById(R.id.submit).setOnClickListener(this);
        psw = findViewById(R.id.password);
        realName = findViewById(R.id.realname);

        findViewById(R.id.bank_layout).setOnClickListener(this);
        zfb_layout = findViewById(R.id.zfb_layout);
        zfb_layout.setOnClickListener(this);
        zfb_name = findViewById(R.id.zfb_name);
        zfb_mobile = findViewById(R.id.zfb_mobile);

        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
        getData();
    }

    /**
     * Fetches the withdrawal summary asynchronously. On HTTP 200 with body code 1 it shows the
     * balance and the first bank card, and builds the tip texts from wx_limit and bank_limit. HTTP
     * 401 sends the user back to login through Utils.reLogion and 500 shows a server-error toast.
     * Other codes, other body codes and network failures only dismiss the loading indicator.
     */
    private void getData() {
        // The token is loaded once and kept in the field, which getZfbList and applycash then use.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        call = HttpUtils.getRetrofit().create(TMService.class).getCashBean(token);
        call.enqueue(new retrofit2.Callback<NewGetCashBean>() {
            @Override
            public void onResponse(Call<NewGetCashBean> call, Response<NewGetCashBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    bean = response.body();
                    if (bean != null) {
                        if (bean.getCode() == 1) {
                            ableMoney.setText(bean.getAbleMoney());

                            ArrayList<BankListBean> bankList = bean.getBankList();
                            // Only the first card is used. With a missing or empty list, bank_card
                            // keeps its earlier value, which is null on first load, so the bank
                            // branch of applycash asks the user to bind a card.
                            if (bankList != null && bankList.size() > 0) {
                                BankListBean bankListBean = bankList.get(0);
                                bank_user.setText(bankListBean.getRealname());
                                card_code.setText(bankListBean.getCard_code());
                                bank_card = bankListBean.getCard_code();
                            }

                            Wx_limitBean wx_limit = bean.getWx_limit();
                            Wx_limitBean bank_limit = bean.getBank_limit();
                            // Any lan value other than "cn", including an unexpected one, takes
                            // the second branch.
                            if ("cn".equals(lan)) {

                                // The limits are concatenated into HTML and rendered with
                                // Html.fromHtml. For example, a WeChat min of 1 and max of 500
                                // make the second item read 1-500.
                                wx_tips.setText(Html.fromHtml("<p style=color:#e50002>温馨提示：</p>\n" +
                                        "<p style=color:#666>1.微信提现不支持给非实名用户打款（提现的家人须绑定本人真实姓名的银行卡，确保姓名准确无误）</p>\n" +
                                        "<p style=color:#666>2.单笔提现" + wx_limit.getMin() + "-" + wx_limit.getMax() + "元的可通过微信提现到零钱</p>" +
                                        "<p style=color:#666>3.提现时间周一至周五（非工作日禁止提现）</p>"));
                                bc_tipc.setText(Html.fromHtml("<p style=color:#e50002>温馨提示：</p>\n" +
                                        "<p style=color:#666>1.提现的家人们须绑定本人真实姓名的银行卡；确保姓名准确无误。</p>\n" +
                                        "<p style=color:#666>2.单笔提现超过" + bank_limit.getMin() + "元请选择提现到银行卡，到账时间为财务审核通过后24-72小时</p>\n" +
                                        "<p style=color:#666>3.提现时间周一至周五（非工作日禁止提现）"));

                                // tips shows the maximum for the channel currently in type. When
                                // type is 3, tips is left as it was.
                                if (type == 1) {
                                    tips.setText("提现金额（单次最大可提现金额" + wx_limit.getMax() + "元）");
                                } else if (type == 2) {
                                    tips.setText("提现金额（单次最大可提现金额" + bank_limit.getMax() + "元）");
                                }

                            } else {
                                wx_tips.setText(Html.fromHtml("<p style=color:#e50002>\u0633\u06d5\u0645\u0649\u0645\u0649\u064a \u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634\uff1a</p>\n" +
                                        "<p style=color:#666>1.\u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u06be\u06d5\u0642\u0649\u0642\u0649\u064a \u0626\u0649\u0633\u0645\u0649 \u0628\u0648\u0644\u0645\u0649\u063a\u0627\u0646 \u0626\u0627\u0628\u0648\u0646\u062a\u0644\u0627\u0631\u063a\u0627 \u067e\u06c7\u0644 \u0628\u06d0\u0631\u0649\u0634\u0646\u0649 \u0642\u0648\u0644\u0644\u0649\u0645\u0627\u064a\u062f\u06c7 ( \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u0627\u0644\u0649\u062f\u0649\u063a\u0627\u0646 \u0643\u0649\u0634\u0649\u0644\u06d5\u0631 \u0686\u0648\u0642\u06c7\u0645 \u0626\u06c6\u0632\u0649\u0646\u0649\u06ad \u06be\u06d5\u0642\u0649\u0642\u0649\u064a \u0626\u0649\u0633\u0649\u0645 - \u0641\u0627\u0645\u0649\u0644\u0649\u0633\u0649 \u0628\u0648\u0644\u063a\u0627\u0646 \u0628\u0627\u0646\u0643\u0627 \u0643\u0627\u0631\u062a\u0649\u0633\u0649 \u060c \u0626\u0649\u0633\u0649\u0645 - \u0641\u0627\u0645\u0649\u0644\u0649\u0633\u0649\u0646\u0649\u06ad \u062a\u0648\u063a\u0631\u0627 \u0628\u0648\u0644\u0649\u0634\u0649\u063a\u0627 \u0643\u0627\u067e\u0627\u0644\u06d5\u062a\u0644\u0649\u0643 \u0642\u0649\u0644\u0649\u0634 </p>\n" +
                                        "<p style=color:#666>2. \u064a\u06c8\u06d5\u0646 \u0626\u06c8\u0646\u062f\u0649\u062f\u0627\u0631" + wx_limit.getMin() + "-" + wx_limit.getMax() + s2 + "</p>" +
                                        "<p style=color:#666>3.\u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u06cb\u0627\u0642\u062a\u0649 \u062f\u06c8\u0634\u06d5\u0646\u0628\u0649\u062f\u0649\u0646 \u062c\u06c8\u0645\u06d5\u06af\u0649\u0686\u06d5 ( \u062f\u06d5\u0645 \u0626 \u0626\u06d0\u0644\u0649\u0634 \u0643\u06c8\u0646\u0644\u0649\u0631\u0649\u062f\u06d5 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0645\u06d5\u0646\u0626\u0649 \u0642\u0649\u0644\u0649\u0646\u0649\u062f\u06c7\uff09</p>"));
                                bc_tipc.setText(Html.fromHtml("<p style=color:#e50002>温馨提示：</p>\n" +
                                        "<p style=color:#666>1.\u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u0627\u0644\u0649\u062f\u0649\u063a\u0627\u0646 \u0643\u0649\u0634\u0649\u0644\u06d5\u0631 \u0686\u0648\u0642\u06c7\u0645 \u0626\u06c6\u0632\u0649\u0646\u0649\u06ad \u06be\u06d5\u0642\u0649\u0642\u0649\u064a  \u0626\u0649\u0633\u0649\u0645 - \u0641\u0627\u0645\u0649\u0644\u0649\u0633\u0649 \u0628\u0627\u0646\u0643\u0627 \u0643\u0627\u0631\u062a\u0649\u0633\u0649 \u0642\u0627\u062a\u0627\u0631\u0644\u0649\u0642\u0644\u0627\u0631\u062f\u0627 \u062e\u0627\u062a\u0627\u0644\u0649\u0642  \u0648\u0644\u0645\u0627\u0633\u0644\u0649\u0642\u0649\u063a\u0627 \u0643\u0627\u067e\u0627\u0644\u06d5\u062a\u0644\u0649\u0643 \u0642\u0649\u0644\u0649\u0634 \u0643\u0649\u0631\u06d5\u0643 </p>\n" +
                                        "<p style=color:#666>2. \u064a\u06c8\u06d5\u0646\u062f\u0649\u0646 \u0626\u06d0\u0634\u0649\u067e \u0643\u06d5\u062a\u0633\u06d5 \u0628\u0627\u0646\u0643\u0627 " + bank_limit.getMin() + s1 + "</p>\n" +
                                        "<p style=color:#666>3.\u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u06cb\u0627\u0642\u062a\u0649 \u062f\u06c8\u0634\u06d5\u0646\u0628\u0649\u062f\u0649\u0646 \u062c\u06c8\u0645\u06d5\u06af\u0649\u0686\u06d5 ( \u062f\u06d5\u0645 \u0626 \u0626\u06d0\u0644\u0649\u0634 \u0643\u06c8\u0646\u0644\u0649\u0631\u0649\u062f\u06d5 \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0645\u06d5\u0646\u0626\u0649 \u0642\u0649\u0644\u0649\u0646\u0649\u062f\u06c7 ) " ));

                                if (type == 1) {
                                    tips.setText("\u064a\u06c8\u06d5\u0646 ) \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0633\u0648\u0645\u0645\u0649\u0633\u0649 ( \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645\u062f\u0627 \u0626\u06d5\u06ad \u0686\u0648\u06ad" + wx_limit.getMax() + "\u0633\u0648\u0645\u0645\u0649\u0633\u0649");
                                } else if (type == 2) {
                                    tips.setText(" \u064a\u06c8\u06d5\u0646 ) \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0633\u0648\u0645\u0645\u0649\u0633\u0649 ( \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645\u062f\u0627 \u0626\u06d5\u06ad \u0686\u0648\u06ad" + bank_limit.getMax() + "\u0633\u0648\u0645\u0645\u0649\u0633\u0649");
                                }
                            }
                        }
                    }
                } else if (code == 401) {
                    // A 401 means the stored token is no longer accepted, so the user must log in
                    // again.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            // On a network failure, or after onDestroy cancels the call, the views stay unfilled
            // and only the indicator is cleared.
            @Override
            public void onFailure(Call<NewGetCashBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * Called from onResume so that an Alipay account added or changed on another screen appears
     * when the user returns. It keeps the account chosen in MyZfbListActivity, else the first.
     */
    private void getZfbList() {
        // Reloads the account list on every call. The UI and the three Alipay fields change only
        // on an HTTP 200 with a non-null body.
        HttpUtils.getRetrofit().create(TMService.class).getZfbList(token).enqueue(new retrofit2.Callback<ZfbBean>() {
            @Override
            public void onResponse(Call<ZfbBean> call, Response<ZfbBean> response) {
                int code = response.code();
                // Non-200 codes, a null body and network failures leave the current selection as
                // it was.
                if (code == 200) {
                    ZfbBean body = response.body();
                    if (body != null) {
                        if (body.getStatus() == 1) {
                            List<ZfbListBean> data = body.getData();
                            if (data != null && data.size() > 0) {
                                // Starts from the first account, then switches to any account
                                // whose id equals zfb_id. The loop does not break, so with
                                // duplicate ids the last match wins. When zfb_id is null or not in
                                // the list, the first account stays. Example: with ids "7" and "9"
                                // and zfb_id "9", the second account is kept.
                                ZfbListBean zfbListBean = data.get(0);
                                for (ZfbListBean item : data) {
                                    if (item.getId().equals(zfb_id)) {
                                        zfbListBean = item;
                                    }
                                }
                                zfb_name.setText(zfbListBean.getName());
                                zfb_mobile.setText(zfbListBean.getIdentity());
                                response_zfbname = zfbListBean.getName();
                                zfb_identity = zfbListBean.getIdentity();
                                // Storing the chosen id makes the next reload keep the same
                                // account.
                                zfb_id = zfbListBean.getId();
                            } else {
                                zfb_name.setText("");
                                zfb_mobile.setText("");
                                response_zfbname = "";
                                zfb_identity = "";
                                zfb_id = "";
                            }
                        } else {
                            zfb_name.setText("");
                            zfb_mobile.setText("");
                            response_zfbname = "";
                            zfb_identity = "";
                            zfb_id = "";
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ZfbBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after MyZfbListActivity closes; it keeps
        // the account chosen in onActivityResult.
        getZfbList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Nothing is set here because the request callbacks fill the views.
     */
    @Override
    protected void setViews() {

    }

    /**
     * The radio listener is attached here, so type changes only after this method has run.
     */
    @Override
    protected void setListener() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.allgetcash:
                // Copies the full balance string from the last summary into the amount field.
                // Nothing happens before a summary has arrived.
                if (bean != null) {
                    String ableMoney = bean.getAbleMoney();
                    cash_num.setText(ableMoney);
                }

                break;
            case R.id.submit:
                Log.e("tag", String.valueOf(zfb_identity));

                // The amount, password and real name are checked in that order, and each blank one
                // stops with a toast. Only after all three pass is loading shown and applycash
                // called, and applycash may still stop if no account is bound.
                if (bean != null) {
                    String money = cash_num.getText().toString();
                    if (StringUtils.isBlank(money)) {
                        ToastUtil.showS(this, "请填写提现金额");
                        return;
                    }
                    String password = psw.getText().toString();
                    if (StringUtils.isBlank(password)) {
                        ToastUtil.showS(this, "请填写支付密码");
                        return;
                    }
                    String realName = this.realName.getText().toString();
                    if (StringUtils.isBlank(realName)) {
                        ToastUtil.showS(this, "请填写真实姓名");
                        return;
                    }
                    showLoading();
                    applycash(money, password, realName);
                }
                break;
            // Request code 100 routes MyBankCardActivity's result to the bank branch of
            // onActivityResult. The type extra of 1 is passed to that screen.
            case R.id.bank_layout:
                Intent intent = new Intent(this, MyBankCardActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.change:
                // Opens the password reset screen with type 2 and does not wait for a result.
                Intent intent1 = new Intent(context, ResetPasswordActivity.class);
                intent1.putExtra("type" ,2);
                startActivity(intent1);
                break;
            // Request code 101 opens the Alipay account picker, whose result goes to the else
            // branch of onActivityResult.
            case R.id.zfb_layout:
                Intent intent2 = new Intent(this, MyZfbListActivity.class);
                startActivityForResult(intent2, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == -1) {
                if (requestCode == 100) {
                    String realname = data.getStringExtra("realname");
                    // bank_card changes together with the display, so the next bank withdrawal
                    // sends the card that was picked.
                    bank_card = data.getStringExtra("card_code");
                    bank_user.setText(realname);
                    card_code.setText(bank_card);
                } else {
                    // The picked name is shown at once, but response_zfbname, which gates the
                    // Alipay branch, is updated only by getZfbList.
                    String zfb_name = data.getStringExtra("name");
                    // The extra "code" is the value shown as the account identity; zfb_identity
                    // follows when onResume reloads the list, which keeps the account of zfb_id.
                    String id = data.getStringExtra("code");
                    this.zfb_name.setText(zfb_name);
                    zfb_mobile.setText(id);
                    zfb_id = data.getStringExtra("id");
                }
            }
        }
    }

    //类型（1微信2银行3支付宝）
    private void applycash(String amount, String psw, String realName) {
        // Dispatches on type. WeChat and bank send the request at once, while Alipay first asks
        // for confirmation. The caller has already shown the loading indicator, so every early
        // return here must dismiss it.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        if (type == 1) {
            //提现到微信
            HttpUtils.getRetrofit().create(TMService.class).getWxCash(token, amount, realName, psw).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Loading is dismissed before the HTTP code is checked, so every response
                    // clears it. In the JSON body, code 0 shows the server's msg in an alert, code
                    // 1 shows it as a toast and closes the screen, and other values show nothing.
                    int code = response.code();
                    dissLoading();
                    if (code == 200) {
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(body);
                                int cod = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (cod == 0) {
                                    showAlert(context, msg);
                                } else if (cod == 1) {
                                    ToastUtil.showL(context, msg);
                                    finish();
                                }

                            } catch (JSONException e) {
                                // Bodies that are not valid JSON or lack code or msg only print a
                                // stack trace, and the user sees no message.
                                e.printStackTrace();
                            }

                        }
                    } else if (code == 401) {
                        // In this branch a 401 only shows a timeout message and does not redirect
                        // to login as getData does.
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
        } else if (type == 2) {
            //提现到银行卡
            if (StringUtils.isBlank(bank_card)) {
                // Shows the alert, dismisses loading and returns before any request, since there
                // is no card number to send.
                showAlert(context, "请先绑定银行卡");
                dissLoading();
                return;
            }
            // Sends the card number and the summary's balance string along with the inputs. bean
            // is non-null here because onClick calls applycash only when it is set.
            HttpUtils.getRetrofit().create(TMService.class).getCardCash(token, amount, realName, psw, bank_card, bean.getAbleMoney()).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Handles the response the same way as the WeChat branch: code 0 shows an
                    // alert and code 1 shows a toast and closes the screen.
                    int code = response.code();
                    dissLoading();
                    if (code == 200) {
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(body);
                                int cod = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (cod == 0) {
                                    showAlert(context, msg);
                                } else if (cod == 1) {
                                    ToastUtil.showL(context, msg);
                                    finish();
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
        } else if (type == 3) {
            //提现到支付宝
            if (StringUtils.isBlank(response_zfbname)) {
                // A blank name means that no account has been loaded yet or that the list came
                // back empty or with a failing status.
                showAlert(context, "请先绑定支付宝");
                dissLoading();
                return;
            }
            // Nothing is sent until the user confirms. The loading indicator from onClick stays up
            // while the dialog is open and is dismissed by the callbacks in zfbApply, or when the
            // user chooses cancel or dismisses the dialog.
            new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .content("是否提现至:" + zfb_identity)
                    .negativeColor(context.getResources().getColor(R.color.black))
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            zfbApply();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dissLoading();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dissLoading();
                        }
                    })
                    .show();

        }


    }

    /**
     * Sends the Alipay withdrawal with zfb_id. This response uses the key status instead of code:
     * status 1 shows msg as a toast and closes the screen, and any other value shows msg in an
     * alert.
     */
    private void zfbApply() {
        // The amount and password are read from the fields at confirmation time instead of being
        // passed in from onClick.
        String amount = cash_num.getText().toString();
        String password = psw.getText().toString();
        HttpUtils.getRetrofit().create(TMService.class).getZfbCash(token, zfb_id, amount, password).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                dissLoading();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            int cod = jsonObject.getInt("status");
                            String msg = jsonObject.getString("msg");
                            if (cod == 1) {
                                ToastUtil.showL(context, msg);
                                finish();
                            } else {
                                showAlert(context, msg);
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.wx:
                type = 1;
                // Each visibility is changed only when it differs from the target, which ends in
                // the same state as setting it unconditionally.
                if (wx_tips.getVisibility() == View.GONE) {
                    wx_tips.setVisibility(View.VISIBLE);
                }
                if (bc_layout.getVisibility() == View.VISIBLE) {
                    bc_layout.setVisibility(View.GONE);
                }

                if (bean != null) {
                    if ("cn".equals(lan)) {
                        // Example: a WeChat max of 500 makes the label end in 500元）.
                        tips.setText("提现金额（单次最大可提现金额" + bean.getWx_limit().getMax() + "元）");
                    } else {
                        tips.setText("  \u064a\u06c8\u06d5\u0646 ) \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0633\u0648\u0645\u0645\u0649\u0633\u0649 ( \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645\u062f\u0627 \u0626\u06d5\u06ad \u0686\u0648\u06ad" + bean.getWx_limit().getMax() + "\u0633\u0648\u0645\u0645\u0649\u0633\u0649");
                    }

                }
                if (zfb_layout.getVisibility() == View.VISIBLE) {
                    zfb_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.bc:
                if (wx_tips.getVisibility() == View.VISIBLE) {
                    wx_tips.setVisibility(View.GONE);
                }
                if (bc_layout.getVisibility() == View.GONE) {
                    bc_layout.setVisibility(View.VISIBLE);
                }
                type = 2;
                // Before the summary arrives, type still changes but tips keeps its earlier text.
                // getData later writes the limit for whichever type is current.
                if (bean != null) {
                    if ("cn".equals(lan)) {
                        tips.setText("提现金额（单次最大可提现金额" + bean.getBank_limit().getMax() + "元）");
                    } else {
                        tips.setText("  \u064a\u06c8\u06d5\u0646 ) \u0646\u06d5\u0642 \u067e\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u0633\u0648\u0645\u0645\u0649\u0633\u0649 ( \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645\u062f\u0627 \u0626\u06d5\u06ad \u0686\u0648\u06ad" + bean.getBank_limit().getMax() + "\u0633\u0648\u0645\u0645\u0649\u0633\u0649");
                    }
                }
                if (zfb_layout.getVisibility() == View.VISIBLE) {
                    zfb_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.zfb:
                //提现到支付宝
                type = 3;
                if (wx_tips.getVisibility() == View.VISIBLE) {
                    wx_tips.setVisibility(View.GONE);
                }
                if (bc_layout.getVisibility() == View.VISIBLE) {
                    bc_layout.setVisibility(View.GONE);
                }
                if (zfb_layout.getVisibility() == View.GONE) {
                    zfb_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns without showing anything when the context is null or the activity is finishing, so a
     * callback that arrives after finish() opens no dialog.
     */
    private void showAlert(Context context, String content) {
        if (context == null || isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("提示")
                .positiveText("确定")
                .content(content)
                .positiveColor(getResources().getColor(R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
        // The dialog cannot be cancelled, so the user must close it with its single button. The
        // empty positive callback adds no action of its own.
        builder.cancelable(false);
        builder.show();

    }
}
