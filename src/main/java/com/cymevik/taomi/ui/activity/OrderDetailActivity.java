/*
 * Loads the signed-in user's order content from the server and shows it as a vertical list in a
 * RecyclerView. findViews binds the views and then calls getData right away. getData enqueues one
 * Retrofit request, and its callback handles the reply: a body code of 1 fills the list, and 2
 * replaces the list with an empty-state view. An HTTP 401 sends the user back to log in, and a 500
 * shows a server-error toast. The pending call is kept in a field so that onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.OrderDetailAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.OrderContentBean;
import com.cymevik.taomi.bean.OrderDetailListBean;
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

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private String token;
    private RecyclerView recyclerView;
    private OrderDetailAdapter adapter;
    private View bg_empty;
    /**
     * Holds the last request so onDestroy can reach and cancel it after the screen closes.
     */
    private Call<OrderDetailListBean> call;

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_orderdetail);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        bg_empty = findViewById(R.id.bg_empty);
        // getData runs last because its callback writes to recyclerView and bg_empty, which must
        // already be assigned.
        getData();
    }


    private void getData() {
        showLoading();
        // The token comes from shared preferences only when the field is empty, so later calls
        // reuse the stored value.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call = HttpUtils.getRetrofit().create(TMService.class).getOrder_detail(token);
        call.enqueue(new Callback<OrderDetailListBean>() {
            @Override
            public void onResponse(Call<OrderDetailListBean> call, Response<OrderDetailListBean> response) {
                // The loading indicator is dismissed before any branching, so it clears for every
                // HTTP status, including the ones not handled below.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    OrderDetailListBean body = response.body();
                    if (body != null) {
                        switch (body.getCode()) {
                            case 1:
                                ArrayList<OrderContentBean> content = body.getContent();
                                // The adapter is built only on the first successful reply; a later
                                // reply with code 1 leaves the items already shown in place.
                                if (adapter==null) {
                                    adapter=new OrderDetailAdapter(OrderDetailActivity.this,content);
                                    recyclerView.setAdapter(adapter);
                                }
                                break;
                            // Code 2 counts as an empty result, so the list is hidden and the
                            // placeholder is shown; any other body code changes nothing on screen.
                            case 2:
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);

                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<OrderDetailListBean> call, Throwable t) {
                dissLoading();
            }
        });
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
        // isExecuted is true once enqueue has run, so only a call that was actually started gets
        // cancelled.
        if (call!=null&&call.isExecuted()) {
            call.cancel();
        }
    }
}
