/*
 * Loads the user's orders for a location filter taken from the fragment arguments and shows them
 * in a vertical list, or shows an empty-state view when the server reports none. initView inflates
 * the layout, resolves the filter and starts the request. The Retrofit callback then builds the
 * adapter or switches the views' visibility. onDestroy unregisters the adapter's broadcast
 * receiver and cancels the request, and the activity captured in onAttach is the context handed to
 * the adapter.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyOrderAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.OrderBean;
import com.cymevik.taomi.bean.Order_contentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderFragment extends BaseFragment {


    private RecyclerView    recyclerView;
    private MyOrderAdapter  adapter;
    /**
     * Kept so that onDestroy can cancel the request if it is still pending.
     */
    private Call<OrderBean> call;
    private Activity        activity;
    private String          token;
    private View            bg_empty;
    /**
     * Order filter sent to getOrderList; it falls back to "all" when the argument is absent or
     * blank.
     */
    private String          location;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_myorder);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Bundle bundle = getArguments();
        if (bundle != null) location = bundle.getString("location", "all");
        // A missing bundle leaves location null, and a blank string stored under the key passes
        // through getString unchanged, so this second check covers both cases.
        if (StringUtils.isBlank(location)) location = "all";
        bg_empty = mContentView.findViewById(R.id.bg_empty);
        getData();

    }


    private void getData() {

        // The token is read from preferences only on first use and then cached in the field.
        if (StringUtils.isBlank(token)) token = SharedPreferencesUtil.getInstance().getString("token");

        call = HttpUtils.getRetrofit().create(TMService.class).getOrderList(token, location);
        call.enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                // The HTTP status is checked first, then the body's own code: 1 carries orders and
                // 2 means there are none.
                int code = response.code();
                if (code == 200) {
                    OrderBean orderBean = response.body();
                    if (orderBean != null) {
                        int code1 = orderBean.getCode();
                        if (code1 == 1) {
                            ArrayList<Order_contentBean> content = orderBean.getContent();
                            // The adapter is created only once, so a later successful response
                            // does not refresh an existing list.
                            if (adapter == null) {
                                adapter = new MyOrderAdapter(content, activity);
                                recyclerView.setAdapter(adapter);
                            }
                        } else if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(getContext(), getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(getContext(), getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
            }
        });

    }


    @Override
    protected void setListener() {

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's local broadcast receiver with the fragment; this is skipped when
        // no response ever created the adapter.
        if (adapter != null) {
            if (adapter.localBroadcastManager != null) {
                adapter.localBroadcastManager.unregisterReceiver(adapter.receiver);
            }

        }
        // isExecuted is true once enqueue has run. Cancelling a pending call makes Retrofit report
        // it to the empty onFailure instead of onResponse.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored as the context passed to MyOrderAdapter.
        this.activity = activity;
    }
}
