/*
 * Shows the points screen: the user's total points, a two-column grid of vouchers and a two-column
 * grid of goods, all filled from one getIndexData request. Its buttons open the rank, my-points,
 * more-vouchers and more-goods screens. Data loads in onResume, so the screen reloads every time
 * it comes back to the front. It also reloads when the voucher adapter calls refresh through
 * RefreshListener. Each successful load builds new adapters instead of updating the old ones.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.IntegralGoodsAdapter;
import com.cymevik.taomi.adapter.IntegralGridViewAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IntegralBean;
import com.cymevik.taomi.bean.Integral_ContentBean;
import com.cymevik.taomi.bean.Integral_CouponListBean;
import com.cymevik.taomi.bean.Integral_GoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.RefreshListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分
 */

public class IntegralActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    private RecyclerView gridView;
    private IntegralGridViewAdapter gridViewAdapter;
    private TextView integral_num;
    private RecyclerView recyclerView;
    private IntegralGoodsAdapter goodsAdapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_integral);
    }

    @Override
    protected void findViews() {
        // All click listeners are registered here, which is why setListener and setViews stay
        // empty.
        findViewById(R.id.rank).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.myjifen_layout).setOnClickListener(this);
        findViewById(R.id.daijinquan_more).setOnClickListener(this);
        findViewById(R.id.goods_more).setOnClickListener(this);
        //总积分
        integral_num = (TextView) findViewById(R.id.integralnum);

        gridView = (RecyclerView) findViewById(R.id.gridview);
        // The vouchers and the goods both use two-column grids.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        //商品
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than in findViews means that returning from a detail or
        // ranking screen shows current points.
        getData();
    }

    private void getData() {
        // The loading indicator shown here is dismissed in both onResponse and onFailure.
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        Call<IntegralBean> call = HttpUtils.getRetrofit().create(TMService.class).getIndexData(token);
        call.enqueue(new Callback<IntegralBean>() {
            @Override
            public void onResponse(Call<IntegralBean> call, Response<IntegralBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    IntegralBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Only server code 1 with non-null content updates the screen. Any other
                        // outcome leaves the previous data without a message.
                        if (code1 == 1) {
                            Integral_ContentBean content = body.getContent();
                            if (content != null) {
                                List<Integral_CouponListBean> coupon = content.getCoupon();
                                List<Integral_GoodsListBean> goods = content.getGoods();
                                String jifen = content.getJifen();
                                integral_num.setText(jifen);
                                //代金劵
                                gridViewAdapter = new IntegralGridViewAdapter(context, coupon);
                                gridView.setAdapter(gridViewAdapter);
                                gridViewAdapter.setRefreshListener(IntegralActivity.this);
                                //商品
                                goodsAdapter = new IntegralGoodsAdapter(context, goods);
                                recyclerView.setAdapter(goodsAdapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IntegralBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rank:
                startActivity(new Intent(context, IntegralRankActivity.class));
                break;
            case R.id.myjifen_layout:
                startActivity(new Intent(context, MyIntegralActivity.class));
                break;
            case R.id.daijinquan_more:
                startActivity(new Intent(context, IntegralMoreActivity.class));
                break;
            case R.id.goods_more:
                startActivity(new Intent(context, IntegralGoodsMoreActivity.class));
                break;
        }
    }

    @Override
    public void refresh() {
        getData();
    }
}
