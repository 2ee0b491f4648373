/*
 * Shows one order, chosen by the "ordersn" intent extra. The screen has basic details, price
 * totals, one inflated row per ordered item, and a payment countdown while the order can still be
 * paid. findViews binds every view and swaps label texts for fixed strings when LanUtils reports a
 * language other than "cn", then calls getData. The success callback stores base_info, goods_info
 * and order_data in fields, and onClick reads all three to start ContinueOrderPayActivity, so the
 * pay button does nothing until a reply has filled them. When the countdown ends, the timer calls
 * notifyDo, which shows a non-cancelable dialog that closes the activity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Base_infoBean;
import com.cymevik.taomi.bean.Goods_infoBean;
import com.cymevik.taomi.bean.OrderDataBean;
import com.cymevik.taomi.bean.OrderDetailBean;
import com.cymevik.taomi.bean.OrderDetailContent;
import com.cymevik.taomi.bean.OrderDetialListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.NotifyListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.view.OrderDetailCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailFromListActivity extends BaseActivity implements View.OnClickListener, NotifyListener {

    private String token;
    private String ordersn;
    /**
     * The response callback fills these; each one keeps its layout text when the bean holding its
     * data is null.
     */
    private TextView order_sn, order_time, address, consignee, pay_name, shipping_type, total_amount, coupon_price, shipping_price, order_amount;
    /**
     * Kept so onDestroy can cancel the request if the screen closes while it is pending.
     */
    private Call<OrderDetailBean> call;
    private View shipping_layout, timeLayout;
    private OrderDetailCountDownTimerView timerView;
    private LinearLayout order_layout;
    /**
     * These three beans are set by the success callback and read together by onClick when building
     * the pay intent; all are null until a reply arrives.
     */
    private Base_infoBean base_info;
    private Goods_infoBean goods_info;
    private OrderDataBean order_data;
    private View bottom_layout;

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_orderdetailfromlist);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        order_sn = findViewById(R.id.order_sn);
        order_time = findViewById(R.id.order_time);
        address = findViewById(R.id.address);
        consignee = findViewById(R.id.consignee);
        pay_name = findViewById(R.id.pay_name);
        shipping_type = findViewById(R.id.shipping_type);
        total_amount = findViewById(R.id.total_amount);
        coupon_price = findViewById(R.id.coupon_price);
        shipping_price = findViewById(R.id.shipping_price);
        order_amount = findViewById(R.id.order_amount);
        shipping_layout = findViewById(R.id.shipping_price_layout);
        order_layout = findViewById(R.id.order_layout);
        timerView = findViewById(R.id.timerView);
        timeLayout = findViewById(R.id.timelayout);
        findViewById(R.id.gopay).setOnClickListener(this);
        bottom_layout=findViewById(R.id.bottom_layout);
        Intent intent = getIntent();
        // Passed unchanged as the order key to getOrderDetail in getData.
        ordersn = intent.getStringExtra("ordersn") ;
        // The literal is on the left, so a null language also takes this branch and gets the
        // replacement label texts.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title=findViewById(R.id.title);
            title.setText("زاكاز تالون تەپسىلاتى");
            TextView jibenxinxi = findViewById(R.id.jibenxinxi);
            jibenxinxi.setText("ئاساسلىق ئۇچۇر");
            TextView dindganbianhao = findViewById(R.id.dindganbianhao);
            dindganbianhao.setText("زاكاز تالۇن نومۇرى");
            TextView xiadanshijian = findViewById(R.id.xiadanshijian);
            xiadanshijian.setText("زاكازچۇشۇرۇلگەن ۋاقىت ");
            TextView address_txt = findViewById(R.id.address_txt);
            address_txt.setText(" \u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06cb\u0649\u0644\u0649\u0634 \u0642\u06d0\u0644\u0649\u0634 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649");
            TextView shouhuoren = findViewById(R.id.shouhuoren);
            shouhuoren.setText(" مال تاپشۇرۇۋالغۇچى");
            TextView zhifufangshi = findViewById(R.id.zhifufangshi);
            zhifufangshi.setText("پۇل تۆلەش ئۇسۇلى");
            TextView peisongfangshi = findViewById(R.id.peisongfangshi);
            peisongfangshi.setText("\u0645\u0627\u0644 \u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0634 \u0626\u06c7\u0633\u06c7\u0644\u0649");
            TextView jibenxinxi2 = findViewById(R.id.jibenxinxi2);
            jibenxinxi2.setText("ئاساسلىق ئۇچۇر");
            TextView shangpinzongjia = findViewById(R.id.shangpinzongjia);
            shangpinzongjia.setText("مەھسۇلات ئومۇمىي باھاسى");
            TextView youhuiquan = findViewById(R.id.youhuiquan);
            youhuiquan.setText("  ئېتىبار بېرىش چېكى");
            TextView dindganzonge = findViewById(R.id.dindganzonge);
            dindganzonge.setText(" \u0632\u0627\u0643\u0627\u0632 \u0626\u0648\u0645\u06c7\u0645\u0649\u064a \u0633\u0648\u0645\u0645\u0649\u0633\u0649");

        }
        // Called after every view is bound, because the callback writes to all of them.
        getData();
    }

    private void getData() {
        showLoading();
        // The token is read from shared preferences only when the field is blank; otherwise the
        // held value is reused.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag", "--"+ordersn);
        call = HttpUtils.getRetrofit().create(TMService.class).getOrderDetail(token, ordersn);
        call.enqueue(new Callback<OrderDetailBean>() {
            @Override
            public void onResponse(Call<OrderDetailBean> call, Response<OrderDetailBean> response) {
                // The loading indicator is dismissed before branching, so it clears whatever
                // status code comes back.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    OrderDetailBean body = response.body();
                    if (body != null) {
                        switch (body.getCode()) {
                            case 1:
                                OrderDetailContent content = body.getContent();
                                if (content != null) {
                                    // Each section is null-checked on its own, so a partial
                                    // content object fills only the sections it carries.
                                    base_info = content.getBase_info();
                                    if (base_info != null) {
                                        order_sn.setText(base_info.getOrder_sn());
                                        order_time.setText(base_info.getOrder_time());
                                        address.setText(base_info.getAddress());
                                        consignee.setText(base_info.getConsignee());
                                        pay_name.setText(base_info.getPay_name());
                                        shipping_type.setText(base_info.getShipping_type());
                                    }
                                    goods_info = content.getGoods_info();

                                    if (goods_info != null) {
                                        String shippingPrice = goods_info.getShipping_price();
                                        // The shipping row is made visible and given text only
                                        // when the price parses above zero. For example, "5" shows
                                        // the row with "5", while "0" leaves the row as the layout
                                        // defines it.
                                        if (Double.valueOf(shippingPrice)>0) {
                                            shipping_layout.setVisibility(View.VISIBLE);
                                            shipping_price.setText(shippingPrice);
                                        }
                                        // Amounts are shown as received strings with a currency
                                        // prefix, and the coupon also gets a minus sign, so a
                                        // coupon of "10" displays as "-¥ 10".
                                        total_amount.setText("¥ " + goods_info.getTotal_amount());
                                        coupon_price.setText("-¥ " + goods_info.getCoupon_price());
                                        order_amount.setText("¥ " + goods_info.getOrder_amount());

                                    }
                                    List<OrderDetialListBean> order_list = content.getOrder_list();
                                    for (OrderDetialListBean bean :
                                            order_list) {
                                        // Each item gets a freshly inflated row appended to
                                        // order_layout. Rows are only ever added here, never
                                        // cleared.
                                        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlist, null);
                                        ImageView imageView = view.findViewById(R.id.image);
                                        TextView goodsname = view.findViewById(R.id.goodsname);
                                        TextView sonorder_sum = view.findViewById(R.id.sonorder_sum);
                                        TextView goods_price = view.findViewById(R.id.goods_price);
                                        // The image loads through GlideUtils with the activity as
                                        // context, while the text fields are set directly from the
                                        // bean.
                                        GlideUtils.glideLoad(OrderDetailFromListActivity.this, bean.getOriginal_img(), imageView);
                                        goodsname.setText(bean.getGoods_name());
                                        sonorder_sum.setText("共 " + String.valueOf(bean.getGoods_num()) + " 件");
                                        goods_price.setText("¥ " + bean.getShop_price());
                                        order_layout.addView(view);
                                    }
                                    order_data = content.getOrder_data();
                                    // The countdown and the bottom pay bar appear only when
                                    // pay_now equals 1; any other value or a missing order_data
                                    // leaves them as the layout defines.
                                    if (order_data != null && order_data.getPay_now() == 1) {
                                        timeLayout.setVisibility(View.VISIBLE);
                                        bottom_layout.setVisibility(View.VISIBLE);
                                        // The listener is attached before timeViewInit starts the
                                        // timer, so the timer can reach notifyDo once it is
                                        // running.
                                        timerView.setNotifyListener(OrderDetailFromListActivity.this);
                                        timeViewInit(order_data);
                                    }
                                }
                                break;
                            case 2:
                                // Code 2 only shows a toast, and every section keeps its layout
                                // text.
                                ToastUtil.showL(context,"暂无数据");
                                break;
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);

                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<OrderDetailBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * Turns the server's current time and repay deadline into a day, hour, minute and second
     * remainder, hands the parts to timerView and starts it. The factor of 1000 treats both values
     * as seconds and converts them to milliseconds.
     */
    private void timeViewInit(OrderDataBean order_data) {
        int now_time = order_data.getNow_time();
        int repay_time = order_data.getRepay_time();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        // split the remaining payment time into days, hours, minutes and seconds
        long diff = repay_time * 1000 - now_time * 1000;
        // Each part subtracts the larger units already taken. For diff = 90061000 ms: day = 1;
        // hour = 25 - 24 = 1; mint = 1501 - 1440 - 60 = 1; second = 90061 - 86400 - 3600 - 60 = 1.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long mint = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long second = ((diff / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - mint * 60);
        // The parts are narrowed to int for setTime; for a non-negative diff, hours fall in 0–23
        // and minutes and seconds in 0–59.
        timerView.setTime((int) day, (int) hour, (int) mint, (int) second);
        timerView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A started request is cancelled first, then the timer is stopped so its countdown does
        // not keep running after the activity is gone.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (timerView != null) {
            timerView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.gopay:
                // If any of the three fields is still null, no full reply has been handled yet, so
                // the tap is ignored.
                if (base_info==null||goods_info==null||order_data==null) {
                    return;
                }
                // The order number, the amount string and the pay type are taken from the stored
                // beans and passed as extras to the payment screen.
                Intent intent = new Intent(context, ContinueOrderPayActivity.class);
                intent.putExtra("order_sn", base_info.getOrder_sn());
                intent.putExtra("order_amount", goods_info.getOrder_amount());
                intent.putExtra("pay_type", order_data.getPay_type());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void notifyDo() {
        new MaterialDialog.Builder(context)
                .title("提示")
                .positiveText("确定")
                .content("订单支付超时")
                .positiveColor(context.getResources().getColor(R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .cancelable(false)
                .show();
    }
}
