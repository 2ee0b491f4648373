/*
 * Lets the user pay an existing order with one of up to five methods. findViews reads the order
 * number, the amount and an optional fixed pay type from the Intent and shows them. getPayList
 * then asks the server which methods this order allows, and reveals and pre-checks the matching
 * radio buttons. Tapping pay first calls checkStorage, and only a server answer of code 1
 * dispatches on the checked button to zfbPay, wxPay, bcPay, yuePay or tlwxPay. Results come back
 * by different routes: Alipay through mHandler, the union flow through onResume, and balance
 * through the PayDialog callback verification. Most outcomes end in showAlert, whose confirm
 * button opens MainActivity.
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
import com.cymevik.taomi.bean.InsertTableContent;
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

public class ContinueOrderPayActivity extends BaseActivity implements View.OnClickListener, PayListener {
    /**
     * WeChat API created and registered in loadContentLayout and reused by wxPay to send its
     * PayReq; tlwxPay builds a separate instance of its own.
     */
    private IWXAPI api;
    private TextView order_sn_txt;
    private String order_sn;
    private String order_amount;
    private TextView order_amout_txt;
    /**
     * Optional pay type from the Intent. When it is not blank, getPayList narrows the visible
     * choices to that single method and checks it.
     */
    private String pay_type;
    private RadioGroup radioGroup;
    private RadioButton zfbBtn;
    private RadioButton wxBtn;
    private RadioButton bcBtn;
    private RadioButton yueBtn;
    private RadioButton tlwxBtn;
    /**
     * Built lazily by the first yuePay call and reused afterwards, so it keeps the order number
     * and amount it was first constructed with.
     */
    private PayDialog payDialog;
    /**
     * Value of msg.what used by the Alipay pay thread when posting its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private InsertTableContent content;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_orderpay);
        // The API is created and registered with the same app id; wxPay later sends payment
        // requests through this instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void findViews() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        View pay = findViewById(R.id.pay);
        pay.setOnClickListener(this);
        order_sn_txt = findViewById(R.id.order_sn);
        radioGroup = findViewById(R.id.radiogroup);
        order_amout_txt = findViewById(R.id.order_amount);
        // These extras may be absent. onClick checks order_sn and order_amount for blank before
        // any payment request is made.
        order_sn = getIntent().getStringExtra("order_sn");
        order_amount = getIntent().getStringExtra("order_amount");
        pay_type = getIntent().getStringExtra("pay_type");
        order_sn_txt.setText(order_sn);
        order_amout_txt.setText(order_amount);
        zfbBtn = findViewById(R.id.zfb);
        wxBtn = findViewById(R.id.wx);
        bcBtn = findViewById(R.id.bc);
        yueBtn = findViewById(R.id.yue);
        tlwxBtn = findViewById(R.id.tl_wx);
        // Called last because its callback touches the radio buttons, which must already be looked
        // up.
        getPayList();
    }

    /**
     * Asynchronously fetches the payment methods the server allows for this order and shapes the
     * radio group from them. The request carries the stored token, the platform "android" and the
     * order number. The response callback only changes button visibility and the checked state,
     * and onFailure leaves the screen unchanged.
     */
    private void getPayList() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        Call<PayListBean> call = HttpUtils.getRetrofit().create(TMService.class).getPayList(token, "android", order_sn);
        call.enqueue(new Callback<PayListBean>() {
            @Override
            public void onResponse(Call<PayListBean> call, Response<PayListBean> response) {
                int code = response.code();
                // A non-200 status or a null body leaves the radio group as laid out, with no
                // message shown.
                if (code == 200) {
                    PayListBean payListBean = response.body();
                    if (payListBean != null) {
                        if (payListBean.getCode() == 1) {
                            // The group becomes visible only when the server code is 1; other
                            // codes go to the failure alert below.
                            radioGroup.setVisibility(View.VISIBLE);
                            List<PayListContentBean> payListContentBeans = payListBean.getContent();
                            if (payListContentBeans != null && payListContentBeans.size() > 0) {
                                for (int i = 0; i < payListContentBeans.size(); i++) {
                                    PayListContentBean payListContentBean = payListContentBeans.get(i);
                                    String payType = payListContentBean.getPay_type();
                                    // Each known type reveals its button. Unknown type strings are
                                    // skipped silently.
                                    if (payType.equals("ali")) {
                                        zfbBtn.setVisibility(View.VISIBLE);
                                    } else if (payType.equals("weixin")) {
                                        wxBtn.setVisibility(View.VISIBLE);
                                    } else if (payType.equals("unionpay")) {
                                        bcBtn.setVisibility(View.VISIBLE);
                                    } else if (payType.equals("balance")) {
                                        yueBtn.setVisibility(View.VISIBLE);
                                    } else if (payType.equals("allin_pay_wx")) {
                                        tlwxBtn.setVisibility(View.VISIBLE);
                                    }
                                    // Only the first list entry decides the default check. For
                                    // example, the content [balance, ali] shows both buttons and
                                    // checks yueBtn.
                                    if (i == 0) {
                                        if (payType.equals("ali")) {
                                            zfbBtn.setChecked(true);
                                        } else if (payType.equals("weixin")) {
                                            wxBtn.setChecked(true);
                                        } else if (payType.equals("unionpay")) {
                                            bcBtn.setChecked(true);
                                        } else if (payType.equals("balance")) {
                                            yueBtn.setChecked(true);
                                        } else if (payType.equals("allin_pay_wx")) {
                                            tlwxBtn.setChecked(true);
                                        }
                                    }
                                    // Runs on every iteration, so a fixed pay_type overrides both
                                    // the visibility and the default set above. For example, with
                                    // the list [ali, weixin] and pay_type "weixin", iteration 0
                                    // shows and checks zfb and then hides it again, showing and
                                    // checking wx. The final state has only wx visible and
                                    // checked. The forced button is shown whenever the list is
                                    // non-empty, even if the server did not list that type. A
                                    // pay_type matching none of the five strings changes nothing.
                                    if (StringUtils.isNotBlank(pay_type)) {
                                        if (pay_type.equals("ali")) {
                                            zfbBtn.setVisibility(View.VISIBLE);
                                            wxBtn.setVisibility(View.GONE);
                                            bcBtn.setVisibility(View.GONE);
                                            yueBtn.setVisibility(View.GONE);
                                            tlwxBtn.setVisibility(View.GONE);
                                            zfbBtn.setChecked(true);
                                        } else if (pay_type.equals("weixin")) {
                                            zfbBtn.setVisibility(View.GONE);
                                            wxBtn.setVisibility(View.VISIBLE);
                                            bcBtn.setVisibility(View.GONE);
                                            yueBtn.setVisibility(View.GONE);
                                            tlwxBtn.setVisibility(View.GONE);
                                            wxBtn.setChecked(true);
                                        } else if (pay_type.equals("unionpay")) {
                                            zfbBtn.setVisibility(View.GONE);
                                            wxBtn.setVisibility(View.GONE);
                                            bcBtn.setVisibility(View.VISIBLE);
                                            tlwxBtn.setVisibility(View.GONE);
                                            yueBtn.setVisibility(View.GONE);
                                            bcBtn.setChecked(true);
                                        } else if (pay_type.equals("balance")) {
                                            zfbBtn.setVisibility(View.GONE);
                                            wxBtn.setVisibility(View.GONE);
                                            bcBtn.setVisibility(View.GONE);
                                            tlwxBtn.setVisibility(View.GONE);
                                            yueBtn.setVisibility(View.VISIBLE);
                                            yueBtn.setChecked(true);
                                        } else if (pay_type.equals("allin_pay_wx")) {
                                            zfbBtn.setVisibility(View.GONE);
                                            wxBtn.setVisibility(View.GONE);
                                            bcBtn.setVisibility(View.GONE);
                                            yueBtn.setVisibility(View.GONE);
                                            tlwxBtn.setVisibility(View.VISIBLE);
                                            tlwxBtn.setChecked(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Goes through showAlert, so confirming the failure message leaves for
                            // MainActivity.
                            showAlert(context, "获取支付列表失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PayListBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This checks the ValbeDor result on every resume, not only after a union payment. "0000"
        // is treated as success. Any other non-empty code shows the description text returned by
        // ValbeDor.
        if (Utils.getResultInfo() != null) {
            ResultInfo info = Utils.getResultInfo();
            if (info.getRespCode() != null && !info.getRespCode().equals("")) {
                if (info.getRespCode().equals("0000")) {
                    showAlert(context, "支付成功");
                } else {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                            .title("提示")
                            .positiveText("确定")
                            .content(info.getRespDesc())
                            .negativeColor(context.getResources().getColor(R.color.black))
                            .positiveColor(context.getResources().getColor(R.color.black));
                    builder.show();
                }
            }
        }
        // Runs after the result check on every resume, whether or not a ValbeDor result was
        // present.
        CPGlobalInfo.init();
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper. handleMessage therefore runs where dialogs may be shown, unlike the Alipay
     * pay thread that posts to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in zfbPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any status other than 9000 is reported as failure. Both outcomes use
                        // showAlert, so confirming either one leaves for MainActivity.
                        showAlert(ContinueOrderPayActivity.this, getString(R.string.pay_success));
                    } else {
                        showAlert(ContinueOrderPayActivity.this, getString(R.string.pay_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Back opens MainActivity with the extra type 4. Pay validates the order data and then
        // starts the stock check that leads to the chosen payment method.
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.pay:
                // Both values come from the Intent in findViews. If either is blank, only a toast
                // is shown and no request is sent.
                if (StringUtils.isBlank(order_sn) || StringUtils.isBlank(order_amount)) {
                    ToastUtil.showL(context, "订单信息错误");
                } else {
                    checkStorage();
                }
                break;

        }
    }

    /**
     * Asks the server whether the order can still be paid before any payment starts. The JSON code
     * decides the result: -1 gives a toast, 1 dispatches on the checked radio button, and 2 shows
     * the server's msg in a dialog. Any other code does nothing. A loading indicator is shown for
     * the request and dismissed when it returns or fails.
     */
    private void checkStorage() {
        showLoading();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).checkStorage2(token, order_sn);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jso = null;
                        try {
                            jso = new JSONObject(body);
                            int code2 = jso.getInt("code");
                            if (code2 == -1) {
                                dissLoading();
                                ToastUtil.showL(context, "订单错误");
                            } else if (code2 == 1) {
                                // getCheckedRadioButtonId returns -1 when no button is checked. In
                                // that case no branch matches and the tap has no visible effect.
                                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                if (checkedRadioButtonId == R.id.zfb) {
                                    // Every payment method receives an empty pay_user here.
                                    zfbPay(order_sn, "", order_amount);
                                } else if (checkedRadioButtonId == R.id.wx) {
                                    wxPay(order_sn, "", order_amount);
                                } else if (checkedRadioButtonId == R.id.bc) {
                                    bcPay(order_sn, "", order_amount);
                                } else if (checkedRadioButtonId == R.id.yue) {
                                    yuePay(order_sn, "", order_amount);
                                } else if (checkedRadioButtonId == R.id.tl_wx) {
                                    dissLoading();
                                    // The mini program is launched and MainActivity is started
                                    // right away. This path does not wait for any payment result.
                                    tlwxPay(order_sn);
                                    // Skips navigation once the activity is finishing, so no
                                    // activity is started from a closing screen.
                                    if (context != null && !((Activity) context).isFinishing()) {
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else if (code2 == 2) {
                                dissLoading();
                                String msg = jso.getString("msg");
                                if (context != null && !((Activity) context).isFinishing()) {
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                                            .title("提示")
                                            .positiveText("确定")
                                            .content(msg)
                                            .negativeColor(context.getResources().getColor(R.color.black))
                                            .positiveColor(context.getResources().getColor(R.color.black));
                                    builder.show();
                                }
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

    /**
     * Pays through a WeChat mini program instead of an in-app SDK payment. The order number and
     * the stored token are concatenated unencoded into the page path, together with is_come=1.
     */
    private void tlwxPay(String order_sn) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        IWXAPI miniProgramApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_WX_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/pay/pay?order_sn=" + order_sn + "&token=" + token + "&is_come=1"; // 拉起小程序页面的可带参路径
        req.miniprogramType = 0; // 正式版
        miniProgramApi.sendReq(req);
    }

    /**
     * Only opens the password dialog. The actual balance payment runs when PayDialog calls back
     * into verification, and closing it calls cancel.
     */
    private void yuePay(String order_sn, String pay_user, String amount) {
        if (payDialog == null) {
            payDialog = new PayDialog(context, order_sn, pay_user, amount);
            payDialog.setListener(this);
        }
        payDialog.show();
    }

    /**
     * Requests a bank payment order of type "unionpay" with the extra argument "MUP". On code 1,
     * it passes the remaining JSON to the ValbeDor payment activity in mode "00". The outcome is
     * read in onResume, not in this callback.
     */
    private void bcPay(String order_sn, String pay_user, String amount) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).pay_order_bank(token, "unionpay", pay_user, order_sn, amount, "MUP");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                // Unlike wxPay and zfbPay, the HTTP status is not checked here. For a non-2xx
                // response Retrofit's body() is null, so nothing is shown.
                String body = response.body();
                if (StringUtils.isNotBlank(body)) {
                    JSONObject jso = null;
                    try {
                        jso = new JSONObject(body);
                        int code = jso.getInt("code");
                        if (code == 1) {
                            // The code field is removed so the rest of the JSON is handed to the
                            // ValbeDor activity as its orderInfo.
                            jso.remove("code");
                            // The package name is set before the ValbeDor activity starts. Its
                            // result is read back in onResume through Utils.getResultInfo.
                            Utils.setPackageName("com.cymevik.taomi");
                            Intent intent = new Intent(context, com.valbedor.mobilepayment.activity.MainActivity.class);
                            intent.putExtra("orderInfo", jso.toString());
                            intent.putExtra("mode", "00");
                            startActivity(intent);
                        } else {
                            // The failure text is read from the "message" key. If that key is
                            // absent, JSONException is thrown and only logged.
                            showAlert(context, jso.getString("message"));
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

    /**
     * The server answer is expected to carry the WeChat prepay fields directly, with no code
     * field. Each one is copied into a PayReq and sent through the registered api. If any field is
     * missing, JSONException skips the send and the user sees nothing. This class receives no
     * callback with the WeChat result.
     */
    private void wxPay(String order_sn, String pay_user, String amount) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).pay_order(token, "weixin", pay_user, order_sn, amount);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jso = null;
                        try {
                            jso = new JSONObject(body);
                            PayReq request = new PayReq();
                            request.appId = jso.getString("appid");
                            request.partnerId = jso.getString("partnerid");
                            request.prepayId = jso.getString("prepayid");
                            request.nonceStr = jso.getString("noncestr");
                            request.timeStamp = jso.getString("timestamp");
                            request.packageValue = jso.getString("package");
                            request.sign = jso.getString("sign");
                            // extData is a fixed string, identical for every order.
                            request.extData = "app data";
                            api.sendReq(request);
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
     * Requests an Alipay order string from the server and runs the Alipay SDK on a background
     * thread. The result returns to the main thread through mHandler. A non-1 code shows the
     * server's message, and unparseable JSON shows a toast instead of only being logged.
     */
    private void zfbPay(String order_sn, String pay_user, String amount) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).pay_order(token, "ali", pay_user, order_sn, amount);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jso = null;
                        try {
                            jso = new JSONObject(body);
                            int code2 = jso.getInt("code");
                            if (code2 == 1) {
                                String orderInfo = jso.getString("order_info");
                                // payV2 blocks until the Alipay flow finishes, so it is kept off
                                // the main thread by running it in a new Thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ContinueOrderPayActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // The result is posted instead of handled here, because
                                        // this code runs on the pay thread and showAlert creates a
                                        // dialog.
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                showAlert(context, jso.getString("message"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showL(context, "支付宝数据错误");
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
     * Shows a non-cancelable message dialog and does nothing when context is null or the activity
     * is finishing. Because the dialog cannot be dismissed by back or an outside tap, confirming
     * is the only way out. Confirming always starts MainActivity, so every success or failure
     * shown here ends by leaving this screen.
     */
    private void showAlert(Context context, String message) {
        if (context == null || isFinishing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("提示")
                .positiveText("确定")
                .content(message)
                .positiveColor(getResources().getColor(R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(ContinueOrderPayActivity.this.context, MainActivity.class);
                        startActivity(intent);
                    }
                });
        builder.cancelable(false);
        builder.show();
    }

    /**
     * PayListener callback from PayDialog after the user enters the balance password. The request
     * sends the token, the type "balance", pay_user and order_sn. Code 1 shows the success alert,
     * and any other code toasts the server's msg. A network failure dismisses the loading
     * indicator and shows a toast.
     */
    @Override
    public void verification(String order_sn, String pay_user, String amount, String pay_pwd) {
        showLoading();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String token = sharedPreferencesUtil.getString("token");
        // This is a four-argument pay_order overload, distinct from the five-argument one used by
        // wxPay and zfbPay.
        Call<String> map = HttpUtils.getRetrofit().create(TMService.class).pay_order(token, "balance", pay_user, order_sn);
        map.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Dismissed before the status check, so the loading indicator closes for every
                // HTTP status.
                dissLoading();
                if (code == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jso = null;
                        try {
                            jso = new JSONObject(body);
                            int code2 = jso.getInt("code");
                            if (code2 == 1) {
                                showAlert(context, "支付成功");
                            } else {
                                String msg = jso.getString("msg");
                                // The error text comes from the "msg" key, while bcPay and zfbPay
                                // read "message".
                                ToastUtil.showL(context, msg);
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
                // A toast is shown here only; the user stays on this screen and can try again.
                ToastUtil.showL(context, "网络错误");
            }
        });
    }

    /**
     * Called by PayDialog when the balance payment is abandoned, and only clears the loading
     * indicator.
     */
    @Override
    public void cancel() {
        dissLoading();
    }
}
