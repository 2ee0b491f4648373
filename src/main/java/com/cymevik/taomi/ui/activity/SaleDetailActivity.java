/*
 * Shows sales records fetched from the server for a date stamp built from the current time, and
 * can narrow them by an order number typed into the search box. findViews builds the stamp and
 * starts the first, unfiltered load. Later loads come from the keyboard search action and refill
 * the same adapter instead of creating a new one. The latest request is kept in a field so
 * onDestroy can cancel it. The back button closes the screen and the order-detail button opens
 * OrderDetailActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.SaleDetailAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SalesDetailBean;
import com.cymevik.taomi.bean.Sales_logsBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText search;
    /**
     * Built once in findViews and sent unchanged with every request, including order-number
     * searches.
     */
    private String stamp;
    private SaleDetailAdapter adapter;
    /**
     * Read from SharedPreferences on the first request that finds it empty, then reused.
     */
    private String token;
    /**
     * Holds only the most recent request; each search overwrites it, so onDestroy can cancel only
     * the latest one.
     */
    private Call<SalesDetailBean> call;
    /**
     * Placeholder shown in place of the list when the server answers with body code 2.
     */
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_saledetail);
    }

    @Override
    protected void findViews() {
        search = findViewById(R.id.search);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stamp = TimeUitls.stampToYMD2(new Date().getTime());
        bg_empty = findViewById(R.id.bg_empty);
        // An empty order number asks for the unfiltered list.
        getData("");
    }


    /**
     * Response handling: HTTP 200 with body code 1 fills the list, and body code 2 swaps in the
     * empty placeholder. HTTP 401 calls Utils.reLogion and HTTP 500 shows a server-error toast.
     * Any other status, a null body or another body code changes nothing on screen.
     */
    private void getData(String order_sn) {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call = HttpUtils.getRetrofit().create(TMService.class).getSalesDetail(token, stamp, order_sn);
        call.enqueue(new Callback<SalesDetailBean>() {
            @Override
            public void onResponse(Call<SalesDetailBean> call, Response<SalesDetailBean> response) {
                int code = response.code();
                if (code == 200) {
                    SalesDetailBean body = response.body();
                    if (body != null) {
                        int i = body.getCode();
                        if (i == 1) {
                            // An earlier code-2 response may have hidden the list, so it is shown
                            // again and the placeholder hidden before new data goes in.
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                bg_empty.setVisibility(View.GONE);
                            }
                            ArrayList<Sales_logsBean> list = body.getSales_logs();
                            // The first successful load creates the adapter and attaches it. Later
                            // loads pass the new list to clear(list) on that same adapter, so the
                            // RecyclerView keeps one adapter for the life of the screen.
                            if (adapter == null) {
                                adapter = new SaleDetailAdapter(SaleDetailActivity.this, list);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(list);
                            }
                        } else if (i == 2) {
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
            public void onFailure(Call<SalesDetailBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel is called only for a request that has already been enqueued.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void setListener() {
        search.setOnEditorActionListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.orderdetail).setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideKeyboard(search);
            String order_sn = search.getText().toString();
            // Only a non-empty order number triggers a request; an empty box leaves the current
            // list as it is.
            if (StringUtils.isNotEmpty(order_sn)) {
                getData(order_sn);
            }
        }
        // Returning false lets the default editor-action handling run as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.orderdetail://历史订单
                startActivity(new Intent(this, OrderDetailActivity.class));
                break;
        }
    }
}
