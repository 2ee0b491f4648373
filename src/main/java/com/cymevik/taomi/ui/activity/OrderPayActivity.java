/*
 * Runs the payment screen for one order, identified by order number, id and amount that arrive as
 * intent extras or, when the type extra is 1, are refetched from the server. getPayList reveals
 * one radio button per payment method the server allows, and the pay button first runs a stock
 * check (checkStorage) before dispatching to the checked method. The methods are Alipay (PayTask
 * on a worker thread, result posted to mHandler), WeChat app pay (PayReq through the IWXAPI built
 * in loadContentLayout), UnionPay through the mobilepayment library's activity (result read back
 * in onResume), balance through PayDialog (which calls back verification or cancel), and a WeChat
 * mini program. The three order fields are shared by every step and must all be non-blank before
 * paying, and most outcomes end in showAlert, whose confirm button opens MainActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.cymevik.taomi.bean.InSertTableBean;
import com.cymevik.taomi.bean.InsertTableContent;
import com.cymevik.taomi.bean.PayListBean;
import com.cymevik.taomi.bean.PayListContentBean;
import com.cymevik.taomi.dialog.PayDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.PayListener;
import com.cymevik.taomi.utils.LanUtils;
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

/**
 * Also acts as the PayListener handed to PayDialog, so balance payment ends in verification or
 * cancel on this activity.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, PayListener {

    /**
     * Message.what tag the Alipay worker thread puts on its result; mHandler ignores messages with
     * any other tag.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RadioGroup radioGroup;
    /**
     * Start as intent extras; when type is 1, getData overwrites order_id and order_amount with
     * server values, so they may still be null while that request is in flight.
     */
    private String order_sn, order_id, order_amount;
    private TextView order_sn_txt, order_amout_txt;
    /**
     * Order content from the last successful getData response; only getData assigns it.
     */
    private InsertTableContent content;
    /**
     * Built lazily on the first balance payment and reused afterwards, so later shows keep the
     * order values passed when it was created.
     */
    private PayDialog payDialog;
    private RadioButton zfbBtn, wxBtn, bcBtn, yueBtn, tlwxBtn;
    /**
     * Created in loadContentLayout; wxPay and tlwxPay both send through it, so that setup must run
     * before any pay click.
     */
    private IWXAPI api;
    /**
     * Intent extra that picks how order details are obtained; defaults to 1 (fetch from server)
     * when the extra is absent.
     */
    private int type;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_orderpay);
        // The app id is registered with the WeChat SDK here, once per activity, before any request
        // is sent through api.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");//appid
        api.registerApp("WX_APP_ID");

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView pay = findViewById(R.id.pay);
        pay.setOnClickListener(this);
        order_sn_txt = findViewById(R.id.order_sn);
        radioGroup = findViewById(R.id.radiogroup);
        order_amout_txt = findViewById(R.id.order_amount);
        order_sn = getIntent().getStringExtra("order_sn");
        order_id = getIntent().getStringExtra("order_id");
        order_amount = getIntent().getStringExtra("order_amount");
        type = getIntent().getIntExtra("type", 1);
        // With type 1 the text views stay empty until the insertTable response arrives; otherwise
        // the extras are shown directly, and the amount is shown without the "元" suffix that
        // getData appends.
        if (type == 1) {
            getData(order_sn);
        } else {
            order_sn_txt.setText(order_sn);
            order_amout_txt.setText(order_amount);
        }
        zfbBtn = findViewById(R.id.zfb);
        wxBtn = findViewById(R.id.wx);
        bcBtn = findViewById(R.id.bc);
        yueBtn = findViewById(R.id.yue);
        tlwxBtn = findViewById(R.id.tl_wx);
        // Any language other than "cn" replaces the layout's labels with these fixed texts; for
        // "cn" the layout texts stay.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = findViewById(R.id.title);
            title.setText("ھەق تاپشۇرۇش ئۇسۇلى");
            TextView dingdanhao = findViewById(R.id.dingdanhao);
            dingdanhao.setText("زاكاس نۇمۇرى");
            TextView dingdanjine = findViewById(R.id.dingdanjine);
            dingdanjine.setText("زاكاز سوممىسى");
            TextView zhifufangshi = findViewById(R.id.zhifufangshi);
            zhifufangshi.setText("ھەق تاپشۇرۇش ئۇسۇلى");
            pay.setText("دەرھال ھەق تاپشۇرۇش");
            zfbBtn.setText("جىفۇباۋ ئارقىلىق ھەق تۆلەش");
            wxBtn.setText("بانكا كارتىسى ئارقىلىق ھەق تۆلەش");
            bcBtn.setText("ئۈندىدار ئارقىلىق ھەق تۆلەش");
            tlwxBtn.setText("بانكا كارتىسى ئارقىلىق ھەق تۆلەش");
        }
        // Runs for every type, in parallel with getData, keyed by the order_sn extra rather than
        // the refetched one.
        getPayList();

    }

    //获取付款方式
    private void getPayList() {
        // Asks the server which payment methods this order allows, sending the stored login token,
        // the platform name "android" and the order number.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<PayListBean> call = tmService.getPayList(token, "android", order_sn);
        call.enqueue(new Callback<PayListBean>() {
            @Override
            public void onResponse(Call<PayListBean> call, Response<PayListBean> response) {


                // Non-200 responses and network failures (the empty onFailure) leave the radio
                // group exactly as the layout set it, with no message.
                if (response.code() == 200) {
                    PayListBean result = response.body();
                    if (result == null) return;
                    int code = result.getCode();
                    // Code 1 makes the group visible and reveals one button per listed pay_type;
                    // types not matched below are skipped without error.
                    if (code == 1) {
                        radioGroup.setVisibility(View.VISIBLE);
                        List<PayListContentBean> content = result.getContent();
                        if (content == null) return;
                        if (content.size() > 0) {
                            for (int i = 0; i < content.size(); i++) {
                                String pay_type = content.get(i).getPay_type();
                                if (pay_type.equals("ali")) {
                                    zfbBtn.setVisibility(View.VISIBLE);
                                } else if (pay_type.equals("weixin")) {
                                    wxBtn.setVisibility(View.VISIBLE);
                                } else if (pay_type.equals("unionpay")) {
                                    bcBtn.setVisibility(View.VISIBLE);
                                } else if (pay_type.equals("balance")) {
                                    yueBtn.setVisibility(View.VISIBLE);
                                } else if (pay_type.equals("allin_pay_wx")) {
                                    tlwxBtn.setVisibility(View.VISIBLE);
                                }
                                // Only the first entry is pre-checked: for a list [balance, ali]
                                // both yueBtn and zfbBtn become visible and yueBtn is checked. If
                                // the first type is unknown, none of these calls checks a button.
                                if (i == 0) {
                                    if (pay_type.equals("ali")) {
                                        zfbBtn.setChecked(true);
                                    } else if (pay_type.equals("weixin")) {
                                        wxBtn.setChecked(true);
                                    } else if (pay_type.equals("unionpay")) {
                                        bcBtn.setChecked(true);
                                    } else if (pay_type.equals("balance")) {
                                        yueBtn.setChecked(true);
                                    } else if (pay_type.equals("allin_pay_wx")) {
                                        tlwxBtn.setChecked(true);
                                    }
                                }
                            }
                        }

                    } else {
                        // Goes through showAlert, so confirming this error also navigates to
                        // MainActivity.
                        showAlert(context, "获取支付列表失败");
                    }
                }

            }

            @Override
            public void onFailure(Call<PayListBean> call, Throwable t) {

            }
        });
    }


    /**
     * Refetches the order by number via insertTable while the loading indicator shows; on code 1
     * it fills both text views and replaces order_id and order_amount, e.g. amount "12.50" is
     * displayed as "12.50元".
     */
    private void getData(String order_sn) {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<InSertTableBean> call2 = tmService.insertTable(token, order_sn);
        call2.enqueue(new Callback<InSertTableBean>() {
            @Override
            public void onResponse(Call<InSertTableBean> call, Response<InSertTableBean> response) {
                dissLoading();
                int responseCode = response.code();
                if (responseCode == 200) {
                    InSertTableBean result = response.body();
                    // A null body returns silently; the loading indicator was already dismissed
                    // above.
                    if (result == null) return;
                    int code = result.getCode();
                    if (code == 1) {
                        content = result.getContent();
                        order_sn_txt.setText(content.getOrder_sn());
                        order_amout_txt.setText(content.getOrder_amount() + "元");
                        order_id = content.getOrder_id();
                        order_amount = content.getOrder_amount();
                    } else if (code == 2) {
                        ToastUtil.showL(context, result.getMsg());
                    }

                } else if (responseCode == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (responseCode == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<InSertTableBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mobilepayment library keeps the result of its last UnionPay flow in Utils, so
        // returning from that activity lands here; "0000" counts as success and goes through
        // showAlert, while any other non-empty code shows its description in a dialog that does
        // not navigate.
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            if (resultInfo.getRespCode() != null && !resultInfo.getRespCode().equals("")) {
                if (resultInfo.getRespCode().equals("0000")) {
                    showAlert(context, "支付成功");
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


        // Runs on every resume, after the stored result has been read above.
        CPGlobalInfo.init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back opens MainActivity with type 4 instead of finishing this activity.
                Intent orderIntent = new Intent(this, MainActivity.class);
                orderIntent.putExtra("type", 4);
                startActivity(orderIntent);
                break;
            case R.id.pay:
                // All three order fields must be non-blank; with type 1 this also blocks paying
                // before getData has filled order_id and order_amount.
                if (StringUtils.isBlank(order_sn) || StringUtils.isBlank(order_amount) || StringUtils.isBlank(order_id)) {
                    ToastUtil.showL(context, "订单信息错误");
                } else {
                    checkStorage();
                }
                break;
        }
    }

    /**
     * Asks the server about the order by id before any payment starts; the body is parsed as raw
     * JSON. Code -1 toasts an order error, 1 dispatches on the checked payment method, and 2 shows
     * the server msg in a dialog.
     */
    private void checkStorage() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<String> call2 = tmService.checkStorage(token, order_id);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int responseCode = response.code();
                if (responseCode == 200) {
                    String result = response.body();
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == -1) {
                                dissLoading();
                                ToastUtil.showL(context, "订单错误");
                            } else if (code == 1) {
                                // The branch is chosen by the checked button id; when nothing is
                                // checked the id is -1, matches no branch, and the click has no
                                // visible effect.
                                int i = radioGroup.getCheckedRadioButtonId();
                                if (i == R.id.zfb) {
                                    zfbPay(order_sn, order_id, order_amount);
                                } else if (i == R.id.wx) {
                                    wxPay(order_sn, order_id, order_amount);
                                } else if (i == R.id.bc) {
                                    bcPay(order_sn, order_id, order_amount);
                                } else if (i == R.id.yue) {
                                    yuePay(order_sn, order_id, order_amount);
                                } else if (i == R.id.tl_wx) {
                                    // The mini program path dismisses loading, launches the mini
                                    // program and immediately opens MainActivity without waiting
                                    // for any payment result.
                                    dissLoading();
                                    tlwxPay(order_sn);
                                    if (null == context || ((Activity) context).isFinishing()) {

                                    } else {
                                        startActivity(new Intent(context, MainActivity.class));
                                    }
                                }
                            } else if (code == 2) {
                                dissLoading();
                                String msg = jsonObject.getString("msg");
                                // The dialog is built only while the activity is alive, since
                                // building it on a finishing activity's context would fail.
                                if (null == context || ((Activity) context).isFinishing()) {

                                } else {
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
                            // Malformed JSON is only printed; the user sees nothing, and loading
                            // was already dismissed.
                            e.printStackTrace();
                        }
                    }
                } else if (responseCode == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (responseCode == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

    private void yuePay(final String order_sn, final String order_id, final String order_amount) {
        // Payment continues only when PayDialog calls back verification; cancel just dismisses
        // loading.
        if (payDialog == null) {
            payDialog = new PayDialog(context, order_sn, order_id, order_amount);
            payDialog.setListener(this);
        }

        payDialog.show();
    }

    //通联微信支付
    private void tlwxPay(String order_sn) {
        // Builds a launch request for the mini program whose page path carries the order number
        // and login token as query parameters, e.g. order_sn "A1" and token "t" give
        // "/pages/pay/pay?order_sn=A1&token=t&is_come=1".
        String token = SharedPreferencesUtil.getInstance().getString("token");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/pay/pay?order_sn=" + order_sn + "&token=" + token + "&is_come=1";// 拉起小程序页面的可带参路径
        // In the SDK's numbering 0 selects the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void bcPay(final String order_sn, String order_id, final String order_amount) {
        // Requests a UnionPay order with channel "MUP"; the body is parsed whatever the HTTP
        // status, and a blank body ends the flow with loading dismissed.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<String> call2 = tmService.pay_order_bank(token, "unionpay", order_id, order_sn, order_amount, "MUP");
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                String result = response.body();
                if (StringUtils.isNotBlank(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (code == 1) {
                            // The code key is removed so that the remaining fields form the
                            // orderInfo JSON handed to the library activity together with mode
                            // "00"; the outcome is read back in onResume.
                            object.remove("code");
                            Utils.setPackageName("com.cymevik.taomi");
                            Intent intent = new Intent(context, com.valbedor.mobilepayment.activity.MainActivity.class);
                            intent.putExtra("orderInfo", object.toString());
                            intent.putExtra("mode", "00");
                            startActivity(intent);
                        } else {
                            // Any code other than 1 shows the server's message through showAlert.
                            String message = object.getString("message");
                            showAlert(context, message);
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

    private void wxPay(String order_sn, String order_id, String order_amount) {
        // Requests a WeChat prepay order and copies the returned fields into a PayReq; a missing
        // field throws JSONException, which is only printed, so no request is sent and the user
        // sees nothing.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<String> call2 = tmService.pay_order(token, "weixin", order_id, order_sn, order_amount);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int result = response.code();
                if (result == 200) {
                    String data = response.body();
                    if (StringUtils.isNotBlank(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            PayReq req = new PayReq();
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.packageValue = jsonObject.getString("package");
                            req.sign = jsonObject.getString("sign");
                            req.extData = "app data"; // optional
                            // Hands the request to the WeChat app; this activity gets no callback
                            // from this call.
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

    private void zfbPay(String order_sn, String order_id, String order_amount) {
        // Requests an Alipay order string; on code 1 the payment runs on a new thread, and any
        // other code shows the server message through showAlert.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<String> call2 = tmService.pay_order(token, "ali", order_id, order_sn, order_amount);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int result = response.code();
                if (result == 200) {
                    String data = response.body();
                    if (StringUtils.isNotBlank(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                final String orderInfo = jsonObject.getString("order_info");   // 订单信息
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(OrderPayActivity.this);
                                        // payV2 blocks until the Alipay flow ends, which is why it
                                        // runs off the main thread; passing true shows the SDK's
                                        // own loading UI, and the returned map is posted to
                                        // mHandler.
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                String message = jsonObject.getString("message");
                                showAlert(context, message);
                            }
                        } catch (JSONException e) {
                            // JSON errors here, unlike the other methods, show a toast to the
                            // user.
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
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Every status other than "9000", including a user cancel, is reported as a
                // failure.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showAlert(OrderPayActivity.this, getString(R.string.pay_success));
                } else {
                    showAlert(OrderPayActivity.this, getString(R.string.pay_failed));
                }
            }
        }
    };

    private void showAlert(Context ctx, String info) {
        // When the context is null or the activity is finishing, no dialog is shown and nothing
        // else happens.
        if (null == ctx || isFinishing()) {

        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ctx)
                    .title("提示")
                    .positiveText("确定")
                    .content(info)
                    .positiveColor(getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Confirming always opens MainActivity, for success and failure alike;
                            // it uses the activity's context field, not the ctx argument.
                            startActivity(new Intent(context, MainActivity.class));
                        }
                    });
            // Not cancelable, so the dialog can be left only through the confirm button and its
            // navigation.
            builder.cancelable(false);
            builder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity instead of finishing; returning true consumes the key. Unlike
        // the back button in onClick, no type extra is passed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void verification(final String order_sn, String order_id, String order_amount, String is_pay_password) {
        // Called by PayDialog once the user confirms; charges the balance through the
        // four-argument pay_order with method "balance" and the order id and number.
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        retrofit2.Call<String> call2 = tmService.pay_order(token, "balance", order_id, order_sn);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int responseCode = response.code();
                dissLoading();
                if (responseCode == 200) {
                    String result = response.body();
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Code 1 shows the success alert, which leads to MainActivity; any
                            // other code toasts the server message and stays on this screen.
                            if (code == 1) {
                                showAlert(context, "支付成功");
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showL(context, message);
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
        // Called by PayDialog when the user cancels; only clears the loading indicator.
        dissLoading();
    }


}
