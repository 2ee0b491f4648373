/*
 * Lists self-operated income for a period given by the "time" extra. findViews binds the list,
 * empty view and total, reads time, and starts one getIncomeDetail request. A body code of 1 shows
 * the total and fills or refreshes the FreeProfitAdapter. Code 2, or an empty list, swaps the list
 * for the empty view. The pending Call is kept in a field so onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.FreeProfitAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Income_logBean;
import com.cymevik.taomi.bean.ZiXingBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自行收益
 */

public class FreeProfitActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FreeProfitAdapter adapter;
    private String token;
    private View bg_empty;
    private TextView total_money;
    /**
     * Kept so onDestroy can cancel a request that is still in flight once the screen closes.
     */
    private Call<ZiXingBean> call;
    private String time;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_freeprofit);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bg_empty = findViewById(R.id.bg_empty);
        total_money = findViewById(R.id.total_money);
        // time is sent as-is and is null when the starting Intent has no "time" extra.
        time = getIntent().getStringExtra("time");
        getData();
    }

    private void getData() {
        // The token is read from SharedPreferences only while the cached field is empty, then
        // reused.
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        call = HttpUtils.getRetrofit().create(TMService.class).getIncomeDetail(token, time,1);
        call.enqueue(new Callback<ZiXingBean>() {
            @Override
            public void onResponse(Call<ZiXingBean> call, Response<ZiXingBean> response) {
                int code = response.code();
                if (code == 200) {
                    ZiXingBean listBean = response.body();
                    if (listBean != null) {
                        int code1 = listBean.getCode();
                        if (code1 == 1) {
                            total_money.setText("总业绩: " + listBean.getContent().getTotal_money());
                            ArrayList<Income_logBean> lists = listBean.getContent().getIncome_log();
                            // An empty list shows the empty view, but the adapter is still created
                            // or refreshed below with the empty list.
                            if (lists.size() == 0){
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created on the first successful load and afterwards
                            // refreshed via clear(lists), so the RecyclerView keeps a single
                            // adapter instance.
                            if (adapter == null) {
                                adapter = new FreeProfitAdapter(FreeProfitActivity.this, lists);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(lists);
                            }
                        } else if (code1 == 2) {//暂无数据
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (code == 401) {
                    // HTTP 401 goes to Utils.reLogion, while 500 only shows a toast. Other
                    // statuses are ignored.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            // Network failures are ignored: no toast is shown and the screen keeps its initial
            // state.
            @Override
            public void onFailure(Call<ZiXingBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        // Only the back button gets a listener. The list rows are handled by the adapter.
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is already true after enqueue, so a request started in findViews is cancelled
        // if it has not finished. Its callbacks then do not update the destroyed views.
        if (call != null && call.isExecuted()) call.cancel();
    }
}
