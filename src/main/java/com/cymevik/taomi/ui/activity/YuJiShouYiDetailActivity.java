/*
 * Shows one order's details for the "order_id" Intent extra, and rewrites the static labels when
 * the language is not "cn". findViews binds the views and calls getData, which fetches the order
 * through TMService and fills the basic info, the amounts and one inflated row per item. The Call
 * is kept in a field so onDestroy can cancel it, and onFailure stays silent for a cancelled call.
 * timeViewInit converts server timestamps into a countdown on timerView, which onDestroy stops.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.OrderDataBean;
import com.cymevik.taomi.bean.YuJiShouYiDetailBean;
import com.cymevik.taomi.bean.YuJiShouYiDetailGoodsBean;
import com.cymevik.taomi.bean.YuJiShouYiDetailTotalBean;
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

public class YuJiShouYiDetailActivity extends BaseActivity implements View.OnClickListener, NotifyListener {

    private TextView order_sn;
    private TextView order_time;
    private TextView address;
    private TextView consignee;
    private TextView pay_name;
    private TextView total_amount;
    private TextView coupon_price;
    private TextView shipping_price;
    private TextView order_amount;
    private LinearLayout order_layout;
    private OrderDetailCountDownTimerView timerView;
    private View timeLayout;
    private View bottom_layout;
    /**
     * Kept so onDestroy can cancel a pending request; each getData run replaces it.
     */
    private Call<YuJiShouYiDetailTotalBean> call;
    private String token;
    /**
     * Taken from the launching Intent's "order_id" extra. It is null if the extra is absent and is
     * sent to the server as it is.
     */
    private String order_id;
    private View shipping_layout;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_yu_ji_shou_yi_detail);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        order_sn = findViewById(R.id.order_sn);
        order_time = findViewById(R.id.order_time);
        address = findViewById(R.id.address);
        consignee = findViewById(R.id.consignee);
        pay_name = findViewById(R.id.pay_name);
        total_amount = findViewById(R.id.total_amount);
        coupon_price = findViewById(R.id.coupon_price);
        shipping_price = findViewById(R.id.shipping_price);
        order_amount = findViewById(R.id.order_amount);
        shipping_layout = findViewById(R.id.shipping_price_layout);
        order_layout = findViewById(R.id.order_layout);
        timerView = findViewById(R.id.timerView);
        timeLayout = findViewById(R.id.timelayout);
        findViewById(R.id.gopay).setOnClickListener(this);
        bottom_layout = findViewById(R.id.bottom_layout);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        // The layout's own texts serve the "cn" case; any other language overwrites the title and
        // labels here.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = findViewById(R.id.title);
            title.setText("زاكاز تالون تەپسىلاتى");
            TextView jibenxinxi = findViewById(R.id.jibenxinxi);
            jibenxinxi.setText("ئاساسلىق ئۇچۇر");
            TextView dindganbianhao = findViewById(R.id.dindganbianhao);
            dindganbianhao.setText("زاكاز تالۇن نومۇرى");
            TextView xiadanshijian = findViewById(R.id.xiadanshijian);
            xiadanshijian.setText("زاكازچۇشۇرۇلگەن ۋاقىت ");
            TextView address_txt = findViewById(R.id.address_txt);
            address_txt.setText(" مال تاپشۇرۋىلىش قېلىش ئادرېسى");
            TextView shouhuoren = findViewById(R.id.shouhuoren);
            shouhuoren.setText("ئەزالىق نومۇرى");
            TextView zhifufangshi = findViewById(R.id.zhifufangshi);
            zhifufangshi.setText("نىك ئىسمى");
            TextView jibenxinxi2 = findViewById(R.id.jibenxinxi2);
            jibenxinxi2.setText("مەھسۇلات ئۇچۇرى");
            TextView shangpinzongjia = findViewById(R.id.shangpinzongjia);
            shangpinzongjia.setText("مەھسۇلات ئومۇمىي باھاسى");
            TextView youhuiquan = findViewById(R.id.youhuiquan);
            youhuiquan.setText("  ئېتىبار بېرىش چېكى");
            TextView dindganzonge = findViewById(R.id.dindganzonge);
            dindganzonge.setText(" زاكاز ئومۇمىي سوممىسى");
        }
        getData();
    }

    /**
     * showLoading runs before the request and both callbacks call dissLoading first, so the
     * indicator is hidden on every outcome. The HTTP status picks the branch: 200 is checked
     * further by the body's own code, 401 calls Utils.reLogion, 500 shows the server error string,
     * and other statuses do nothing.
     */
    private void getData() {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag","order_id--" + order_id);
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        call = service.getYuJiShouYiDetail(token,order_id);
        call.enqueue(new Callback<YuJiShouYiDetailTotalBean>() {
            @Override
            public void onResponse(Call<YuJiShouYiDetailTotalBean> call, Response<YuJiShouYiDetailTotalBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    YuJiShouYiDetailTotalBean bodyBean = response.body();
                    if (bodyBean != null) {
                        int code1  = bodyBean.getCode();
                        // Body code 1 carries data, and 2 means no data and shows a toast; other
                        // body codes are ignored.
                        if (code1 == 1) {
                            YuJiShouYiDetailBean bean1 = bodyBean.getData();
                            if (bean1 != null) {
                                order_sn.setText(bean1.getOrder_sn());
                                order_time.setText(bean1.getAdd_time());
                                address.setText(bean1.getAddress());
                                // Values follow the response getters, not the view names: the
                                // consignee view shows the user id and pay_name shows the
                                // consignee.
                                consignee.setText(bean1.getUser_id());
                                pay_name.setText(bean1.getConsignee());
                                String shipping_price1 = bean1.getShipping_price();
                                // The shipping row is made visible only for a positive amount. For
                                // example, "8.00" shows it, while "0.00" leaves the row at its
                                // layout-defined visibility.
                                double aDouble = Double.valueOf(shipping_price1);
                                if (aDouble > 0) {
                                    shipping_layout.setVisibility(View.VISIBLE);
                                    shipping_price.setText(shipping_price1);
                                }
                                total_amount.setText("¥ " + bean1.getTotal_amount());
                                coupon_price.setText("-¥ " + bean1.getCoupon_price());
                                order_amount.setText("¥ " + bean1.getOrder_amount());
                                // One item_orderlist row per item is inflated without a parent and
                                // appended to order_layout. A second successful load would
                                // therefore add its rows after the first set.
                                List<YuJiShouYiDetailGoodsBean> goodsBeanList = bean1.getOrder_goods();
                                for (YuJiShouYiDetailGoodsBean goodsBean : goodsBeanList) {
                                    View view = LayoutInflater.from(context).inflate(R.layout.item_orderlist,null);
                                    ImageView imageView = view.findViewById(R.id.image);
                                    TextView goodsname = view.findViewById(R.id.goodsname);
                                    TextView sonorder_sum = view.findViewById(R.id.sonorder_sum);
                                    TextView goods_price = view.findViewById(R.id.goods_price);
                                    GlideUtils.glideLoad(YuJiShouYiDetailActivity.this,goodsBean.getOriginal_img(),imageView);
                                    goodsname.setText(goodsBean.getGoods_name());
                                    sonorder_sum.setText("共 " + goodsBean.getGoods_num() + " 件");
                                    goods_price.setText("¥ " + goodsBean.getGoods_price());
                                    order_layout.addView(view);
                                }
                            }
                        }  else if (code1 == 2) {
                            ToastUtil.showL(context,"暂无数据");
                        }
                    }
                }else if (code == 401) {//重新登录
                    Utils.reLogion(context);
                } else if (code == 500) {//服务器错误
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<YuJiShouYiDetailTotalBean> call, Throwable t) {
                dissLoading();
                // onDestroy cancels the call, which also ends in onFailure; this check keeps that
                // case from showing an error toast.
                if (!call.isCanceled()) {
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }
        });
    }

    /**
     * Turns the server's now_time and repay_time, both in seconds, into day, hour, minute and
     * second parts for timerView, then starts it. For example, a gap of 90,061 s is 90,061,000 ms:
     * that gives 1 day, and the 3,661,000 ms remainder gives 1 hour, 1 minute and 1 second.
     */
    private void timeViewInit(OrderDataBean bean1) {
        int cTime = bean1.getNow_time();
        int endTime = bean1.getRepay_time();
        SimpleDateFormat sdf = new SimpleDateFormat();
        long difference = endTime * 1000 - cTime * 1000;
        long day = difference / (24 * 60 * 60 * 1000);
        long hour = (difference % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long min =  (difference % (60 * 60 * 1000) / (60 * 1000));
        long ss =  (difference % (60 * 1000) / (1000));
        // hour + day * 24 - day * 24 is just hour, and min + hour * 60 - hour * 60 is just min, so
        // setTime receives (day, hour, min, ss).
        timerView.setTime((int) day, (int) (hour + day * 24 - day * 24), (int) (min + hour * 60 - hour * 60), (int) ss);
        timerView.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has run, so this cancels the request started by getData
        // if it may still be pending.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        // Stops the countdown so it does not keep ticking after the screen is gone.
        if (timerView != null) {
            timerView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void notifyDo() {

    }
}
