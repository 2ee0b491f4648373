/*
 * Shows return-shipping details for a refund by chaining two requests. findViews reads order_sn,
 * order_id and refund_id from the intent and calls getWuliuData. getWuliuData fetches the refund
 * address with getAddressForRefund and stores its data in tuiDanRefundBean. Only when that reply
 * has body code 1 does it start getData, which fetches getTuihuoShippingList. getData builds a
 * YKTuiDanFaHuoAdapter from the shipping content, the stored refund data and the order and refund
 * ids. Because of this order, the refund data is already set when the shipping list arrives.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.YKTuiDanFaHuoAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ShippingBean;
import com.cymevik.taomi.bean.ShippingContentBean;
import com.cymevik.taomi.bean.TuiDanRefundBean;
import com.cymevik.taomi.bean.TuiDanRefundDataBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TuiDanFaHuoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private String order_sn;
    private String order_id;
    private String token;
    private YKTuiDanFaHuoAdapter adapter;
    /**
     * call holds the shipping-list request so that onDestroy can cancel it. call1 holds the
     * refund-address request.
     */
    private Call<ShippingBean> call;
    private Call<TuiDanRefundDataBean> call1;
    private TuiDanRefundBean tuiDanRefundBean;
    private String refund_id;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_tui_dan_fa_huo);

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
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // These locals have the same names as the fields and are copied into them. getWuliuData
        // receives the locals, while getData reads order_id and refund_id from the fields.
        String order_sn = getIntent().getStringExtra("order_sn");
        String order_id = getIntent().getStringExtra("order_id");
        String refund_id = getIntent().getStringExtra("refund_id");
        this.order_id = order_id;
        this.order_sn = order_sn;
        this.refund_id = refund_id;
        getWuliuData(order_id,order_sn);
    }
    private void getWuliuData(String order_id,String order_sn) {
        showLoading();
        // isBlank treats an empty or whitespace-only token as missing and reloads it from
        // SharedPreferences.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call1 = HttpUtils.getRetrofit().create(TMService.class).getAddressForRefund(token, order_id);
        call1.enqueue(new Callback<TuiDanRefundDataBean>() {
            @Override
            public void onResponse(Call<TuiDanRefundDataBean> call, Response<TuiDanRefundDataBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    TuiDanRefundDataBean body = response.body();
                    if (body != null) {
                        // tuiDanRefundBean is saved before the body code is checked, so it holds
                        // this reply's data even when the code is not 1.
                        tuiDanRefundBean = body.getData();
                    }
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            // This is the only place getData starts, so the shipping list is
                            // requested only after a refund-address reply with code 1.
                            getData(order_sn);
                        } else {
                            // Any other body code shows a toast and no list is loaded.
                            ToastUtil.showL(context,"暂无信息");
                        }

                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    // A 500 status shows the server-error string. Other statuses besides 200 and
                    // 401 pass silently.
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<TuiDanRefundDataBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    private void getData(String order_sn) {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The request is sent with the token and the order_id field.
        call = HttpUtils.getRetrofit().create(TMService.class).getTuihuoShippingList(token, order_id);
        call.enqueue(new Callback<ShippingBean>() {
            @Override
            public void onResponse(Call<ShippingBean> call, Response<ShippingBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    ShippingBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Code 1 with non-null content builds the adapter with that content. Code
                        // 2 builds it with null content while keeping the refund data and ids. Any
                        // other code only shows a toast.
                        if (code1 == 1) {
                            ShippingContentBean content = body.getContent();
                            // The adapter == null guard means only the first matching reply
                            // creates and attaches the adapter.
                            if (adapter == null && content !=null) {
                                adapter = new YKTuiDanFaHuoAdapter(context, content,tuiDanRefundBean,order_id,refund_id);
                                recyclerView.setAdapter(adapter);
                            }
                        } else if (code1 == 2){
                            if (adapter == null) {
                                adapter = new YKTuiDanFaHuoAdapter(context, null,tuiDanRefundBean,order_id,refund_id);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            ToastUtil.showL(context,"暂无信息");
                        }

                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ShippingBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted turns true once enqueue has been called, so the shipping-list request is
        // cancelled only if it was actually started.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
