/*
 * Lets the user pay an existing order whose order_sn, order_id and order_amount arrive as Intent
 * extras. When the views are found it asks the server which payment types the order allows,
 * reveals only the matching radio buttons and checks the first type returned. Pressing pay first
 * runs a server check on the order, and only a code 1 reply goes on to the method for the checked
 * button. Each path then either requests signed order data and hands it to the Alipay or WeChat
 * SDK, starts the mobilepayment library's activity, opens a WeChat mini program, or shows a
 * PayDialog whose password callback posts a "com" payment. Results come back through mHandler for
 * Alipay, through onResume for the mobilepayment library, and through dialogs whose confirm button
 * opens MainActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.PayListBean;
import com.cymevik.taomi.bean.PayListContentBean;
import com.cymevik.taomi.dialog.PayDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.PayListener;
import com.cymevik.taomi.utils.PayResult;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChongZhiPayActivity extends BaseActivity implements View.OnClickListener , PayListener{
    /**
     * Tags the Message posted from the Alipay worker thread so that mHandler can recognise it;
     * messages with any other what value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These three extras may be null if the launcher omits them, so onClick refuses to pay while
     * any of them is blank.
     */
    private String order_sn;
    private String order_id ;
    private String order_amount;

    private RadioGroup radioGroup;
    /**
     * getPayList only ever makes these buttons visible and checks at most one of them; nothing in
     * this class hides them again.
     */
    private RadioButton zfbBtn,wxBtn,bcBtn,yjBtn,tlwxBtn;
    /**
     * Created on the first yjPay call and reused afterwards, so later taps show the same dialog
     * built with the first call's order values.
     */
    private PayDialog payDialog ;
    /**
     * Registered in loadContentLayout and used by wxPay to send the PayReq; tlwxPay creates its
     * own local instance instead.
     */
    private IWXAPI api;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_zhongzhipay);
        order_sn = getIntent().getStringExtra("order_sn");
        order_id = getIntent().getStringExtra("order_id");
        order_amount = getIntent().getStringExtra("order_amount");
        // Registering the app id with WeChat here lets the later sendReq calls on this instance
        // reach the WeChat client.
        api = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder");
        api.registerApp("wx_app_id_placeholder");
    }

    @Override
    protected void setViews() {

    }
    @Override
    protected void findViews() {
        TextView order_snText = findViewById(R.id.order_sn);
        TextView order_amountText = findViewById(R.id.order_amount);
        order_snText.setText(order_sn);
        order_amountText.setText(order_amount+"元");

        radioGroup = findViewById(R.id.radiogroup);
        zfbBtn = findViewById(R.id.zfb);
        wxBtn = findViewById(R.id.wx);
        bcBtn = findViewById(R.id.bc);
        yjBtn = findViewById(R.id.yj);
        tlwxBtn = findViewById(R.id.tl_wx);
        // Started only after all the buttons have been looked up, because the reply handler
        // changes their visibility and checked state.
        getPayList();
    }
    //获取支付列表
    private void getPayList(){
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getPayList(token,"android",order_sn)
                .enqueue(new Callback<PayListBean>() {
                    @Override
                    public void onResponse(Call<PayListBean> call, Response<PayListBean> response) {
                        int code = response.code();
                        if (code == 200){
                            PayListBean payListBean = response.body();
                            if (payListBean != null){
                                int responseCode = payListBean.getCode();
                                if (responseCode == 1){
                                    // The group is shown even when content is empty, in which case
                                    // no button inside it becomes visible.
                                    radioGroup.setVisibility(View.VISIBLE);
                                    List<PayListContentBean> content = payListBean.getContent();
                                    if (content != null && content.size()>0){
                                        // Each entry reveals its button, and unknown pay_type
                                        // strings are skipped. For content ["weixin","ali"], wxBtn
                                        // and zfbBtn become visible and only wxBtn is checked,
                                        // because it comes from index 0.
                                        for (int i = 0;i<content.size();i++){
                                            String pay_type = content.get(i).getPay_type();
                                            if (pay_type.equals("ali")){
                                                zfbBtn.setVisibility(View.VISIBLE);
                                            }else if (pay_type.equals("weixin")){
                                                wxBtn.setVisibility(View.VISIBLE);
                                            }else if (pay_type.equals("unionpay")){
                                                bcBtn.setVisibility(View.VISIBLE);
                                            }else if (pay_type.equals("com")){
                                                yjBtn.setVisibility(View.VISIBLE);
                                            }else if (pay_type.equals("allin_pay_wx")){
                                                tlwxBtn.setVisibility(View.VISIBLE);
                                            }
                                            // Only the first entry preselects a button. If its
                                            // type is unrecognised, nothing is checked,
                                            // getCheckedRadioButtonId returns -1 and
                                            // checkStorage's dispatch matches no branch.
                                            if (i == 0){
                                                if (pay_type.equals("ali")){
                                                    zfbBtn.setChecked(true);
                                                }else if (pay_type.equals("weixin")){
                                                    wxBtn.setChecked(true);
                                                }else if (pay_type.equals("unionpay")){
                                                    bcBtn.setChecked(true);
                                                }else if (pay_type.equals("com")){
                                                    yjBtn.setChecked(true);
                                                }else if (pay_type.equals("allin_pay_wx")){
                                                    tlwxBtn.setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // The confirm button of showAlert opens MainActivity; there is
                                    // no retry from here.
                                    showAlert(context,"获取支付列表失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PayListBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Picks up the result that the mobilepayment library leaves after bcPay starts its activity
     * and the user returns. A response code of "0000" shows a success alert that leads to
     * MainActivity. Any other non-empty code shows the library's description in a plain dialog
     * without navigating.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            if (resultInfo.getRespCode() != null
                    && !resultInfo.getRespCode().equals("")) {
                if (resultInfo.getRespCode().equals("0000")) {
                    showAlert(context,"支付成功");
                } else {

                    new MaterialDialog.Builder(context)
                            .title("提示")
                            .positiveText("确定")
                            .content(resultInfo.getRespDesc())
                            .negativeColor(context.getResources().getColor(R.color.black))
                            .positiveColor(context.getResources().getColor(R.color.black))
                            .show();
                }

            }

        }
        // Runs on every resume, whether or not a result was present.
        CPGlobalInfo.init();
    }
    @Override
    protected void setListener() {
        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }
    /**
     * Does nothing when ct is null or this activity is finishing, so no dialog is attached to a
     * closing window. The dialog cannot be cancelled, so only the confirm button closes it, and
     * that always starts MainActivity without finishing this activity.
     */
    private void showAlert(Context ct, String info) {
        if (ct == null || isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ct)
                .title("提示")
                .positiveText("确定")
                .content(info)
                .positiveColor(getResources().getColor(R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                    }
                });
        builder.cancelable(false);
        builder.show();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }else if(id == R.id.pay){
            // All three order fields must be non-blank. Otherwise only a toast is shown and no
            // request is sent.
            if (StringUtils.isBlank(order_sn) || StringUtils.isBlank(order_amount) || StringUtils.isBlank(order_id)){
                ToastUtil.showL(context,"订单信息错误");
            }else {
               checkStorage();
            }
        }


    }


    /**
     * Shows loading and hides it again on any reply or failure. Body code -1 toasts an order
     * error, code 1 dispatches on the checked button, code 2 shows the server's msg in a dialog,
     * and any other code does nothing. Among non-200 HTTP replies, only 401 and 500 produce a
     * toast.
     */
    private void checkStorage(){
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).checkStorage(token,order_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Dismissed on every reply before branching. The zfb, wx and bc requests
                        // started below dismiss it again when they finish.
                        dissLoading();
                        int code = response.code();
                        if (code == 200) {
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    if (code1 == -1)
                                    {
                                        dissLoading();
                                        ToastUtil.showL(context, "订单错误");
                                    }else if (code1 == 1)
                                    {
                                        // A checked id of -1 (no button selected) matches none of
                                        // these branches, so nothing happens.
                                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                        if (checkedRadioButtonId == R.id.zfb){
                                            zfbPay(order_sn,order_id,order_amount);
                                        }else if (checkedRadioButtonId == R.id.wx){
                                            wxPay(order_sn,order_id,order_amount);
                                        }else if (checkedRadioButtonId == R.id.bc){
                                            bcPay(order_sn,order_id,order_amount);
                                        } else if (checkedRadioButtonId == R.id.yj){
                                            yjPay(order_sn,order_id,order_amount);
                                        }else if (checkedRadioButtonId == R.id.tl_wx){
                                            // MainActivity is started right after the mini program
                                            // request is sent, without waiting for any payment
                                            // outcome, and only while context is non-null and not
                                            // finishing.
                                            dissLoading();
                                            tlwxPay(order_sn);
                                            if (context != null && !((Activity)context).isFinishing()) {
                                                Intent intent = new Intent(context, MainActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }else if(code1 == 2)
                                    {
                                        dissLoading();
                                        // A code 2 reply must carry a "msg" key. The dialog has no
                                        // confirm callback, so the user stays on this screen.
                                        String msg = jsonObject.getString("msg");
                                        if (context != null && !((Activity)context).isFinishing()) {
                                            new MaterialDialog.Builder(context)
                                                    .title("提示")
                                                    .positiveText("确定")
                                                    .content(msg)
                                                    .negativeColor(context.getResources().getColor(R.color.black))
                                                    .positiveColor(context.getResources().getColor(R.color.black))
                                                    .show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body or a missing "code" key is only printed,
                                    // and the user sees no message.
                                    e.printStackTrace();
                                }
                             }
                            }else if (code == 401) {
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

    /**
     * Sends no request itself; the payment is posted later in verification, once PayDialog reports
     * the entered password.
     */
    private void yjPay(String order_sn, String order_id,String order_amount) {
        if(payDialog == null) {
            payDialog = new PayDialog(context, order_sn, order_id,order_amount);
            payDialog.setListener(this);
        }
        payDialog.show();
    }

    /**
     * 通联微信支付
     * @param order_sn
     */
    private void tlwxPay(String order_sn) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        IWXAPI api = WXAPIFactory.createWXAPI(context, "wx_app_id_placeholder");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_miniprogram_placeholder";
        req.path = "/pages/pay/pay"+"?order_sn="+order_sn+"&token="+token+"&is_come=1";
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Posts an "ali" pay_order request. A body code of 1 must include order_info, which is handed
     * to the Alipay SDK; any other code shows the server's message through showAlert. A malformed
     * body shows a toast instead.
     */
    private void zfbPay(String order_sn, String order_id,String order_amount) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).pay_order(token,"ali",order_id,order_sn,order_amount)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dissLoading();
                        if (response.code() == 200){
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1){
                                        final String order_info = jsonObject.getString("order_info");
                                        // payV2 blocks until the user leaves the Alipay flow, so
                                        // it runs on a new thread, and its result is passed back
                                        // to the main thread through mHandler.
                                        final Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(ChongZhiPayActivity.this);
                                                // Passing true asks the SDK to show its own loading
                                                // view while the payment is prepared.
                                                Map<String, String> result = alipay.payV2(order_info, true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                // Carries the raw result map, which mHandler casts
                                                // back to Map<String, String>.
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }else {
                                        String message = jsonObject.getString("message");
                                        showAlert(context,message);
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.showL(context,"支付宝数据错误");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissLoading();
                    }
                });
    }

    /**
     * Has no code check: the body is read directly as the WeChat prepay fields. If any key is
     * missing, the resulting JSONException is only printed and no request is sent. This class does
     * not receive the WeChat payment result.
     */
    private void wxPay(String order_sn, String order_id,String order_amount) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).pay_order(token,"weixin",order_id,order_sn,order_amount)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dissLoading();
                        if (response.code() == 200){
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    PayReq req = new PayReq();
                                    req.appId = jsonObject.getString("appid");
                                    req.partnerId = jsonObject.getString("partnerid");
                                    req.prepayId = jsonObject.getString("prepayid");
                                    req.nonceStr = jsonObject.getString("noncestr");
                                    req.timeStamp = jsonObject.getString("timestamp");
                                    req.packageValue = jsonObject.getString("package");
                                    req.sign = jsonObject.getString("sign");
                                    req.extData         = "app data"; // optional
                                    // Uses the api field registered in loadContentLayout.
                                    api.sendReq(req);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissLoading();
                    }
                });

    }
    /**
     * Created on the main thread with the no-argument constructor, so messages sent from the
     * Alipay thread are handled there, where dialogs can be shown. As an anonymous inner class it
     * holds this activity until a queued message has been handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showAlert(context,getString(R.string.pay_success));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert(context,getString(R.string.pay_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Posts a "unionpay" request with the extra "MUP" argument. On code 1, the remaining JSON is
     * forwarded as orderInfo with mode "00" to the library's activity, and the outcome returns
     * through onResume. The HTTP status is not checked; Retrofit gives a null body for
     * unsuccessful replies, so those do nothing.
     */
    private void bcPay(String order_sn, String order_id,String order_amount) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).pay_order_bank(token,"unionpay",order_id,order_sn,order_amount,"MUP")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dissLoading();
                        String body = response.body();
                        if (StringUtils.isNotBlank(body)){
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                if(code == 1){
                                    // Removing "code" leaves only the server's order fields. For
                                    // example, {"code":1,"tn":"x"} is passed on as {"tn":"x"}.
                                    jsonObject.remove("code");
                                    // Tells the library this app's package before its activity is
                                    // started.
                                    Utils.setPackageName("com.cymevik.taomi");
                                    Intent intent = new Intent(context, com.valbedor.mobilepayment.activity.MainActivity.class);
                                    intent.putExtra("orderInfo", jsonObject.toString());
                                    intent.putExtra("mode", "00");
                                    startActivity(intent);
                                }else {
                                    String message = jsonObject.getString("message");
                                    showAlert(context,message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissLoading();
                    }
                });
    }

    @Override
    public void verification(String order_sns, String orderId, String order_amount, String input_password) {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).pay_order(token,"com",orderId,order_sns)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        int code = response.code();
                        dissLoading();
                        if (code == 200){
                            String body = response.body();
                            if (StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    if (code1 == 1){
                                        showAlert(context,"支付成功");
                                    }else {
                                        String message = jsonObject.getString("message");
                                        ToastUtil.showL(context,message);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissLoading();
                    }
                });

    }

    @Override
    public void cancel() {
        dissLoading();
    }
}
