/*
 * Shows a two-column grid of coupons on the points exchange "more" page. findViews wires the back
 * button, sets a two-column GridLayoutManager and calls getData right away. getData sends the
 * stored token to getMoreCouponList, then fills the grid from the response in the Retrofit
 * callback, which on Android runs on the main thread. A server code of 1 means success; any other
 * code shows the server's message as a toast.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.IntegralGridViewAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IntegralCouponMoreBean;
import com.cymevik.taomi.bean.Integral_CouponListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分兑换-更多
 */

public class IntegralMoreActivity extends BaseActivity {


    private RecyclerView recyclerView;
    /**
     * Stays null until the first successful response creates it.
     */
    private IntegralGridViewAdapter gridViewAdapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_integral_more);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Two spans, so coupons are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        getData();

    }

    private void getData() {
        showLoading();
        // The token is read again from shared preferences on every call.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit()
                .create(TMService.class)
                .getMoreCouponList(token)
                .enqueue(new Callback<IntegralCouponMoreBean>() {
                    @Override
                    public void onResponse(Call<IntegralCouponMoreBean> call, Response<IntegralCouponMoreBean> response) {
                        // Loading is dismissed on any HTTP response; onFailure dismisses it
                        // on a network error.
                        dissLoading();
                        int code = response.code();
                        // Only HTTP 200 is handled; any other status closes the loading view and
                        // shows nothing more.
                        if (code == 200) {
                            IntegralCouponMoreBean couponBean = response.body();
                            if (couponBean != null) {
                                int state = couponBean.getCode();
                                // The body's own code 1 means success; any other value shows the
                                // server's msg as a toast.
                                if (state == 1) {
                                    List<Integral_CouponListBean> content = couponBean.getContent();
                                    // The adapter is set only while none exists, so the first
                                    // successful list is the one the grid shows.
                                    if (gridViewAdapter == null) {
                                        gridViewAdapter = new IntegralGridViewAdapter(context, content);
                                        recyclerView.setAdapter(gridViewAdapter);
                                    }
                                } else {
                                    ToastUtil.showL(context, couponBean.getMsg());

                                }
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<IntegralCouponMoreBean> call, Throwable t) {
                        dissLoading();
                        // Network failure: the grid keeps whatever it held, and a toast reports
                        // the connection error.
                        ToastUtil.showL(context, "网络连接失败");
                    }
                });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }
}
