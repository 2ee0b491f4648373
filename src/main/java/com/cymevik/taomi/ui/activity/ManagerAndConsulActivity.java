/*
 * Shows a list of management income records with a total for the time and type passed in the
 * launching intent. findViews reads the extras, shows loading and starts getData. The response
 * either fills the RecyclerView through ManagerAndConsulAdapter or shows the empty placeholder.
 * The call is kept in a field so onDestroy can cancel it, and onFailure stays quiet for a
 * cancelled call.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ManagerAndConsulAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ManagerBean;
import com.cymevik.taomi.bean.Manager_Income_logBean;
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

public class ManagerAndConsulActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View bg_empty;
    private ManagerAndConsulAdapter adapter;
    private String time;
    /**
     * From the intent extra "type", defaulting to 0; time may be null if the extra is absent.
     */
    private int type;
    private String token;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call<ManagerBean> call;
    private TextView total_money;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_recommendprofit);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        type = getIntent().getIntExtra("type", 0);
        time = getIntent().getStringExtra("time");
        total_money = (TextView) findViewById(R.id.total_money);
        textView.setText("管理收益");
        bg_empty = findViewById(R.id.bg_empty);
        showLoading();
        getData();
    }

    private void getData() {
        // The token is read from preferences once and then cached for later calls.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");

        }
        call = HttpUtils.getRetrofit().create(TMService.class)
                .getIncomeDetail2(token, time, type);
        call.enqueue(new Callback<ManagerBean>() {
            @Override
            public void onResponse(Call<ManagerBean> call, Response<ManagerBean> response) {
                // Both callbacks dismiss the loading indicator, so it ends whatever the outcome.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    ManagerBean mManagerBean = response.body();
                    if (mManagerBean != null) {
                        int code1 = mManagerBean.getCode();
                        if (code1 == 1) {
                            total_money.setText("总业绩: " + mManagerBean.getContent().getTotal_money());
                            ArrayList<Manager_Income_logBean> data = mManagerBean.getContent().getIncome_log();
                            // An empty list switches to the placeholder, but the adapter is still
                            // created or given the empty data below.
                            if (data.size() == 0) {//空数据
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }
                            // The first response creates and attaches the adapter; later responses
                            // pass the new data to the existing adapter's clear method.
                            if (adapter == null) {
                                adapter = new ManagerAndConsulAdapter(ManagerAndConsulActivity.this, data);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(data);
                            }
                        } else if (code1 == 2) {//空数据
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {//需要重新登录
                    // HTTP 401 sends the user through Utils.reLogion; other HTTP codes besides
                    // 200, 401 and 500 are ignored silently.
                    Utils.reLogion(context);
                } else if (code == 500) {//接口维护
                    ToastUtil.showL(context, getString(R.string.servererror));
                }

            }

            @Override
            public void onFailure(Call<ManagerBean> call, Throwable t) {
                dissLoading();
                // A call cancelled by onDestroy also ends here, and the check keeps it from
                // showing an error toast.
                if (!call.isCanceled()) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
        });
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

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
        // Cancels only a call that was actually enqueued, because isExecuted is true after
        // enqueue.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
