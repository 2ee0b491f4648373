/*
 * Lets the user withdraw the reward whose id arrives as the "id" intent extra. As soon as the
 * views are found, getInitData fetches the withdrawal details and fills in the bank account and
 * the amount. The radio group sets cashMethod. The account row opens either the bank card list
 * (request 100) or the Alipay list (request 101), and onActivityResult writes the chosen account
 * into the labels and into cardId or zfbId. On confirm, the typed password goes to
 * rewards_withdraw_apply together with the type string and id that match cashMethod. Success shows
 * the server message and closes the screen; a refusal shows that message in a dialog.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.RewardsWithdraw;
import com.cymevik.taomi.http.FFResponse;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LogUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashApplyActivity extends BaseActivity{

    private static final String TAG = CashApplyActivity.class.getSimpleName();

    private ImageView mCashBrandIcon;
    private TextView mTvAccountName,mTvAccountCode;
    private TextView mEtAmount;
    private EditText mEtPwd;
    private RadioGroup mCashMethodGroup;

    /**
     * This one value decides two things: which picker the account row opens, and which type string
     * and id confimCash sends. A value of 1 sends "bank" with cardId; any other value sends "ali"
     * with zfbId.
     */
    private int cashMethod = 1; //使用方式, 默认是 1, 银行卡; 2 为支付宝
    /**
     * The text watchers keep these equal to the full current text of the password and amount
     * fields. pwdValue stays null until the first edit.
     */
    private String pwdValue,amountValue;

    /**
     * This is the card number on display, set either by getInitData or by a result from the bank
     * list.
     */
    private String bankCard;
    /**
     * Both stay 0 until the server or a picker supplies them. For example, if the user picks the
     * Alipay method but never opens the Alipay list, confimCash sends zfbId 0.
     */
    private int cardId, zfbId;
    /**
     * Holds the "id" extra, or 0 if it is missing. Both the details request and the apply request
     * use it.
     */
    private int rewardsId;
    private RewardsWithdraw rewards_withdraw;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_cash_apply);

        // This is read while the layout loads because findViews, which calls getInitData, needs
        // both rewardsId and the inflated views.
        rewardsId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void findViews() {

        mEtAmount = (TextView) findViewById(R.id.mEtAmount);
        mTvAccountName = (TextView) findViewById(R.id.mTvAccountName);
        mTvAccountCode = (TextView) findViewById(R.id.mTvAccountCode);
        mCashMethodGroup = (RadioGroup) findViewById(R.id.mCashMethodGroup);
        mCashBrandIcon = (ImageView) findViewById(R.id.mCashBrandIcon);
        mEtPwd = (EditText) findViewById(R.id.mEtPwd);

        // The request starts only after every view reference is assigned, because its callback
        // writes into those views.
        getInitData();

    }

    @Override
    protected void setViews() {
        if(null != mEtAmount){
            mEtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The whole text is copied on every change. Because of this, the setText call
                    // in getInitData also updates amountValue.
                    amountValue = s.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // Only the two known button ids change cashMethod. Switching the method does not change
        // the account on display; it changes only which id is sent and which list the account row
        // opens.
        mCashMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_blank) { //银行卡
                    cashMethod = 1;
                } else if (i == R.id.rb_alipay) { //支付宝
                    cashMethod = 2;
                }
            }
        });

        if(null != mEtPwd){
            mEtPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    LogUtils.w(TAG, "支付密码长度: " + s.length());
                    // Clearing the field leaves an empty string here, which confimCash then
                    // rejects.
                    pwdValue = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    @Override
    protected void setListener() {

        findViewById(R.id.mCashConfimBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confimCash();
            }
        });


        findViewById(R.id.mBankView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cashMethod == 1) {
                    navigationMyBank();
                } else {
                    navigationMyAliPay();
                }
            }
        });

        findViewById(R.id.mTvReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetPwd();
            }
        });


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(null == data || resultCode != RESULT_OK){
            return;
        }
        
        

        // Request code 100 means the bank list. Any other code, including 101 from the Alipay
        // list, goes to the Alipay branch.
        if(requestCode == 100){ //银行卡
            String realName = data.getStringExtra("realname");
            String cardCode = data.getStringExtra("card_code");
            bankCard = cardCode;

            mTvAccountName.setText(realName);
            mTvAccountCode.setText(cardCode);

            mCashBrandIcon.setImageResource(R.mipmap.applycash_bcard);
            // If the extra is missing this falls back to 0, replacing the id that getInitData
            // supplied.
            cardId = data.getIntExtra("id", 0);
        }else{ //支付宝账户
            String name = data.getStringExtra("name");
            String code = data.getStringExtra("code");


            mTvAccountName.setText(name);
            mTvAccountCode.setText(code);

            // The Alipay list sends the id as a string. If it is empty or missing, zfbId keeps its
            // previous value. Non-numeric text would make Integer.valueOf throw
            // NumberFormatException.
            if(!TextUtils.isEmpty(data.getStringExtra("id"))){

                zfbId = Integer.valueOf(data.getStringExtra("id"));
            }

            mCashBrandIcon.setImageResource(R.mipmap.applycash_zfb);

            Log.w(TAG, "支付宝id: " + zfbId);
        }
        
    }

    /**
     * 跳转到银行
     */
    protected void navigationMyBank(){

        Intent intent = new Intent(this, MyBankCardActivity.class);
        intent.putExtra("type", 1);

        // This request code must match the bank branch in onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * 跳转到支付宝
     */
    protected void navigationMyAliPay(){

        Intent intent = new Intent(this, MyZfbListActivity.class);

        // Request code 101 is handled by the else branch of onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * 去修改密码页面
     */
    protected void resetPwd(){

        // This uses startActivity, not startActivityForResult, so nothing from the reset screen
        // comes back here; the user types the new password into mEtPwd.
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("type", 2);

        startActivity(intent);
    }



    /**
     * 获取初始化数据
     */
    protected void getInitData(){

        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService requestService = HttpUtils.getRetrofitV2().create(TMService.class);
        Call<FFResponse<RewardsWithdraw>> call = requestService.rewards_withdraw(token, rewardsId, 0, 0);
        call.enqueue(new Callback<FFResponse<RewardsWithdraw>>() {
            @Override
            public void onResponse(Call<FFResponse<RewardsWithdraw>> call, Response<FFResponse<RewardsWithdraw>> response) {

                dissLoading();
                // The HTTP status is checked first, and then the body code, where 1 means success.
                // Any status other than 200, 401 or 500 is ignored without a message.
                int code = response.code();
                LogUtils.w(TAG, "onResponse - code: " + code);
                if(code == 200)  { //成功
                    FFResponse<RewardsWithdraw> body = response.body();
                    LogUtils.w(TAG, "onResponse - body: " + body);
                    if(null != body){
                        
                        int state = body.getCode();
                        LogUtils.w(TAG, "onResponse - getCode: " + state);
                        if(state == 1){
                            
                            RewardsWithdraw withdraw = body.getContent();
                            LogUtils.w(TAG, "rewards_withdraw: " + withdraw);
                            rewards_withdraw = withdraw;
                            // This prefills the bank account so that a bank withdrawal can be sent
                            // without opening the picker. The card number comes from
                            // getCash_unionpay and the id goes into cardId.
                            bankCard = withdraw.getBank().getCash_unionpay();
                            mTvAccountName.setText(withdraw.getBank().getRealname());
                            mTvAccountCode.setText(bankCard);

                            mCashBrandIcon.setImageResource(R.mipmap.applycash_bcard);
                            // setText fires the amount watcher, so amountValue gets the server
                            // amount as well.
                            mEtAmount.setText(withdraw.getMoney());
                            cardId = withdraw.getBank().getId();
                        }
                    }
                } else if(code == 401){ //重新登陆
                    Utils.reLogion(context);
                }else if(code == 500){ //服务器错误
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
            @Override
            public void onFailure(Call<FFResponse<RewardsWithdraw>> call, Throwable t) {
                // A network failure only calls dissLoading and tells the user nothing.
                dissLoading();
            }
        });
    }

    protected void confimCash(){

        // The password is the only input checked before sending. If it is null because it was
        // never typed, or empty, the dialog stops the request.
        if(TextUtils.isEmpty(pwdValue)){
            showAlert(context, "请输入支付密码");
            return;
        }


        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService requestService = HttpUtils.getRetrofitV2().create(TMService.class);
        // For example, with cashMethod 2 and zfbId 7 the request carries "ali" and 7; with
        // cashMethod 1 and cardId 3 it carries "bank" and 3.
        Call<FFResponse<String>> call = requestService.rewards_withdraw_apply(token, rewardsId, pwdValue,
                cashMethod == 1 ? "bank" : "ali" , cashMethod == 1 ? cardId : zfbId);
        call.enqueue(new Callback<FFResponse<String>>() {
            @Override
            public void onResponse(Call<FFResponse<String>> call, Response<FFResponse<String>> response) {

                dissLoading();
                int code = response.code();
                LogUtils.w(TAG, "onResponse - code: " + code);
                if(code == 200)  { //成功
                    FFResponse<String> body = response.body();
                    if(null != body){

                        int state = body.getCode();
                        LogUtils.w(TAG, "onResponse - 提现结果getCode: " + state);
                        if(state == 1){

                            LogUtils.w(TAG, "onResponse - 提现结果getCode: " + "提现成功" + body.getMessage());

                            ToastUtil.showL(context, body.getMessage());

                            // Closing the screen returns to the list that opened it;
                            // CashDetailActivity requests its data again in onResume.
                            finish();
                        }else{
                            LogUtils.w(TAG, "onResponse - 提现结果getCode: " + "提现失败" + body.getMessage());
                            // A refusal leaves the user on this screen with the entered values, so
                            // they can correct them and confirm again.
                            showAlert(context, body.getMessage());
                        }
                    }
                } else if(code == 401){ //重新登陆
                    Utils.reLogion(context);
                }else if(code == 500){ //服务器错误
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
            @Override
            public void onFailure(Call<FFResponse<String>> call, Throwable t) {
                dissLoading();
            }
        });

    }

    /**
     * Not shown once the activity is finishing. The dialog cannot be cancelled, and its only
     * button closes it and leaves the user on this screen.
     */
    private void showAlert(Context context, String txt) {
        if (null != context && !isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .content(txt)
                    .positiveColor(getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            dialog.dismiss();
                        }
                    });
            builder.cancelable(false);
            builder.show();
        }
    }


}
