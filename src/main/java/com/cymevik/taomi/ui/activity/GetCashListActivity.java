/*
 * Loads the user's withdrawal records for one of two sources chosen by the "type" intent extra,
 * with the title text picked from the stored "LAN" preference. findViews sets up the list and
 * title and then calls getData, which builds the matching Retrofit call, keeps it in the call
 * field and enqueues it. The callback fills the total and list on success or swaps in the empty
 * background, and onDestroy uses the same field to cancel a pending request.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.GetCashListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.GetCashBean;
import com.cymevik.taomi.bean.GetCashContentBean;
import com.cymevik.taomi.bean.GetCashListBean;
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

public class GetCashListActivity extends BaseActivity implements View.OnClickListener {
    private TextView allGetCash;
    private RecyclerView recyclerView;
    private GetCashListAdapter adapter;
    private String token;
    /**
     * Stays null when type is neither 1 nor 2, which is how getData knows to skip the request.
     */
    private Call<GetCashBean> call;
    private View bg_empty;
    private String lan;


    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_getcashlist);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        bg_empty = findViewById(R.id.bg_empty);
        allGetCash = (TextView) findViewById(R.id.allgetcash);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView title = (TextView) findViewById(R.id.title);
        // Gives -1 when the extra is missing; only 1 and 2 set a title and start a request.
        int type = getIntent().getIntExtra("type", -1);
        // Defaults to "cn"; any other stored value selects the alternate title strings.
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
        if (type == 1) {
            if ("cn".equals(lan)) {
                title.setText("提现明细");
            } else {
                title.setText("\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u062a\u06d5\u067e\u0633\u0649\u0644\u0627\u062a\u0649");
            }
        } else if (type == 2) {
            if ("cn".equals(lan)) {
                title.setText("微信提现明细");
            } else {
                title.setText("\u06c7\u0644 \u0626\u06d0\u0644\u0649\u0634 \u062a\u06d5\u067e\u0633\u0649\u0644\u0627\u062a\u0649 \u0626\u06c8\u0646\u062f\u0649\u062f\u0627\u0631");
            }
        }
        getData(type);
    }


    private void getData(int type) {
        // The token field starts null, so the first call always reads it from preferences.
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        if (type == 1) {
            call = HttpUtils.getRetrofit().create(TMService.class).getCashList(token);
        } else if (type == 2) {
            call = HttpUtils.getRetrofit().create(TMService.class).getCashWXList(token);
        }
        // no request for an unknown type
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<GetCashBean>() {
            @Override
            public void onResponse(Call<GetCashBean> call, Response<GetCashBean> response) {
                // Only statuses 200, 401 and 500 are handled; any other status leaves the screen
                // as it is.
                int code = response.code();
                if (code == 200) {
                    GetCashBean body = response.body();
                    if (body != null) {
                        int code2 = body.getCode();
                        // Body code 1 carries the list; code 2 hides the list and shows the empty
                        // background; other codes change nothing.
                        if (code2 == 1) {
                            GetCashContentBean content = body.getContent();
                            final ArrayList<GetCashListBean> list = content.getWd_list();
                            // Total and adapter are set only when no adapter exists yet, so a
                            // later successful response would not replace the shown list.
                            if (adapter == null) {
                                String cashSum = content.getTotal_money();
                                // total_money is inserted as the server sent it, e.g. "50.00"
                                // gives 提现总金额：50.00.
                                allGetCash.setText(String.format("提现总金额：%s", cashSum));
                                adapter = new GetCashListAdapter(context, list);
                                recyclerView.setAdapter(adapter);
                            }
                        } else if (code2 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<GetCashBean> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has run, so only a started request is cancelled;
        // Retrofit then reports the cancel to onFailure, which does nothing.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {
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
}
