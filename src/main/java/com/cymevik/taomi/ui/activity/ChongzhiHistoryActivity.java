/*
 * Shows the user's recharge history as a vertical list. findViews sets up the RecyclerView with a
 * LinearLayoutManager and immediately requests the history using the stored token. The first
 * successful reply builds ChongzhiHistoryAdapter with the returned list and attaches it, while
 * failed or non-200 replies leave the list empty.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ChongzhiHistoryAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ChongzhiDataBean;
import com.cymevik.taomi.bean.ChongzhiDataListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值历史
 */
public class ChongzhiHistoryActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    /**
     * Built only once, from the first successful reply; later replies would not update it.
     */
    private ChongzhiHistoryAdapter adapter;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_chongzhilishi);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        getData();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Acts only on an HTTP 200 with a non-null body, and passes the returned data list to the
     * adapter unchanged.
     */
    private void getData(){
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getchongzhiHistory(token)
                .enqueue(new Callback<ChongzhiDataBean>() {
                    @Override
                    public void onResponse(Call<ChongzhiDataBean> call, Response<ChongzhiDataBean> response) {
                        if (response.code() == 200 ) {
                            ChongzhiDataBean chongzhiDataBean = response.body();
                            if (chongzhiDataBean != null) {
                                List<ChongzhiDataListBean> data = chongzhiDataBean.getData();
                                // The guard means data arriving after the adapter exists is
                                // dropped rather than shown.
                                if (adapter == null) {
                                    adapter = new ChongzhiHistoryAdapter(context,data);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ChongzhiDataBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            finish();
        }
    }
}
