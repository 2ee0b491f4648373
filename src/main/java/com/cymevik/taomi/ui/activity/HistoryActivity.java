/*
 * Lists the user's history records, each a CashDetailBean, in a RecyclerView. findViews sets up
 * the list and right away requests the history with the token read from shared preferences. A 200
 * response whose body has code 1 and a non-empty list creates a HistoryAdapter and attaches it.
 * Any other outcome, including HTTP errors and network failure, leaves the list without an adapter
 * and shows nothing to the user.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.HistoryAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.HistoryBean;
import com.cymevik.taomi.bean.CashDetailBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HistoryAdapter adapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_hiostory);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
        // The request starts only after the RecyclerView and its layout manager are set, because
        // the callback attaches the adapter to that view.
        getData();
    }

    private void getData() {
        // The token is read from preferences on each call and is not kept in a field.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        Call<HistoryBean> history = HttpUtils.getRetrofitV2().create(TMService.class).getHistory(token);
        history.enqueue(new Callback<HistoryBean>() {
            @Override
            public void onResponse(Call<HistoryBean> call, Response<HistoryBean> response) {
                int code = response.code();
                if (code == 200) {
                    HistoryBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            List<CashDetailBean> list = body.getContent();
                            // A null or empty list leaves the RecyclerView without any adapter, so
                            // the screen stays blank.
                            if (list != null && list.size() > 0) {
                                // getData is called only from findViews, so one adapter is built
                                // for each time the screen is set up.
                                adapter = new HistoryAdapter(context, list);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoryBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
        }
    }
}
