/*
 * Lists the prizes for the month or year ranking, chosen by the "type" extra that
 * IntegralRankActivity sends. findViews reads the extra, wires the back button, sets a vertical
 * list and then calls getData. getData sends the stored token and the type to getMonthRankPrize. A
 * successful response gets a new IntegralRewardAdapter, which also receives the type so it can
 * show the list for that kind.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.IntegralRankAdapter;
import com.cymevik.taomi.adapter.IntegralRewardAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.IntegralGoodsMoreBean;
import com.cymevik.taomi.bean.Integral_GoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 排行榜-排行榜奖励
 */

public class IntegralRewardActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private IntegralRankAdapter adapter;
    /**
     * "month" or "year" as sent by the rank screen; null if the intent carries no such extra.
     */
    private String type;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_rankreword);
    }

    @Override
    protected void findViews() {

        // Must be read before getData, which sends it to the server and hands it to the adapter.
        type = getIntent().getStringExtra("type");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();

    }

    private void getData() {
        showLoading();
        // Read from shared preferences each time the list is requested.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit()
                .create(TMService.class)
                .getMonthRankPrize(token, type)
                .enqueue(new Callback<IntegralGoodsMoreBean>() {

                    @Override
                    public void onResponse(Call<IntegralGoodsMoreBean> call, Response<IntegralGoodsMoreBean> response) {
                        // Loading is dismissed on an HTTP response and also in onFailure.
                        dissLoading();
                        int code = response.code();
                        // Only HTTP 200 with server code 1 fills the list; any other outcome
                        // leaves it empty and shows no message.
                        if (code == 200) {
                            IntegralGoodsMoreBean integralGoodsMoreBean = response.body();
                            if (integralGoodsMoreBean != null) {
                                int state = integralGoodsMoreBean.getCode();
                                if (state == 1) {
                                    List<Integral_GoodsListBean> content = integralGoodsMoreBean.getContent();
                                    // Each successful response builds a new adapter with the type
                                    // passed along, replacing any adapter already on the list.
                                    IntegralRewardAdapter adapter = new IntegralRewardAdapter(context, content, type);
                                    recyclerView.setAdapter(adapter);
                                }


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IntegralGoodsMoreBean> call, Throwable t) {
                        // Failure only closes the loading view; no toast is shown.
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
}
