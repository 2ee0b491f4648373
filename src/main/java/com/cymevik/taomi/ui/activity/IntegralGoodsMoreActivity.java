/*
 * Shows the full list of goods redeemable with points in a vertical list. The list is loaded once,
 * from findViews, through getMoreGoodsList. Only a successful response with server code 1 creates
 * and attaches the adapter. The back button finishes the activity.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.IntegralGoodsMoreAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IntegralGoodsMoreBean;
import com.cymevik.taomi.bean.Integral_GoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品列表
 */

public class IntegralGoodsMoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private IntegralGoodsMoreAdapter adapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_goods_more);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Loading happens once here rather than in onResume, so the list does not refresh when the
        // user comes back to this screen.
        getData();
    }

    private void getData() {
        // The loading indicator is dismissed at the start of onResponse, before any status check,
        // and in onFailure.
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        Call<IntegralGoodsMoreBean> call = HttpUtils.getRetrofit().create(TMService.class).getMoreGoodsList(token);
        call.enqueue(new Callback<IntegralGoodsMoreBean>() {
            @Override
            public void onResponse(Call<IntegralGoodsMoreBean> call, Response<IntegralGoodsMoreBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    IntegralGoodsMoreBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            List<Integral_GoodsListBean> content = body.getContent();
                            // The adapter is created only while it is null, so a later successful
                            // load would not replace the list already shown.
                            if (adapter == null) {
                                adapter = new IntegralGoodsMoreAdapter(context, content);
                                recyclerView.setAdapter(adapter);
                            }
                        }else{
                            // A non-1 code shows the server message. HTTP errors and network
                            // failures show nothing, and a failure dismisses the loading
                            // indicator.
                            ToastUtil.showL(context,body.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IntegralGoodsMoreBean> call, Throwable t) {
                dissLoading();
            }
        });
    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }
}
