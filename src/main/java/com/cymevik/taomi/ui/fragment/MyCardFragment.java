/*
 * Shows one category of the user's coupons in a vertical list. The category comes from the "type"
 * argument, defaulting to 0, and is sent with the stored token to the coupon-list request. A body
 * code of 1 fills the adapter with the returned coupons, a code of 2 swaps the list for an
 * empty-state background, and HTTP 401 or 500 shows a toast. Without arguments no request is sent.
 */
package com.cymevik.taomi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyCardAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.MyCouponBean;
import com.cymevik.taomi.bean.FillOrder_CouponListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCardFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View bg_empty;
    private MyCardAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mycard);
    }

    @Override
    protected void setListener() {
        // Views are looked up here rather than in initView, so this must run after setContentView
        // and before the request callback touches them.
        recyclerView = mContentView.findViewById(R.id.recyclerview);
        bg_empty = mContentView.findViewById(R.id.bg_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle arguments = getArguments();
        if (null != arguments) {
            int type = arguments.getInt("type", 0);
            getData(type);
        }
    }

    private void getData(final int type) {
        // The token is read from shared preferences on every call, not cached.
        String token = SharedPreferencesUtil.getInstance().getString("token");

        HttpUtils.getRetrofit().create(TMService.class).getMyCouponList(token, type).enqueue(new Callback<MyCouponBean>() {
            @Override
            public void onResponse(Call<MyCouponBean> call, Response<MyCouponBean> response) {
                int code = response.code();
                if (code == 200) {
                    MyCouponBean bean = response.body();
                    if (bean != null) {
                        int code1 = bean.getCode();
                        if (code1 == 1) {
                            ArrayList<FillOrder_CouponListBean> stores = bean.getContent();
                            // The adapter is created only on the first code-1 response; later
                            // code-1 responses for this instance do not replace its list.
                            if (adapter == null) {
                                adapter = new MyCardAdapter(stores, getContext(), type);
                                recyclerView.setAdapter(adapter);
                            }
                        } else if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {
                    // Toasts take their Context from recyclerView because this fragment keeps no
                    // Activity field.
                    ToastUtil.showL(recyclerView.getContext(), recyclerView.getContext().getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(recyclerView.getContext(), recyclerView.getContext().getString(R.string.servererror));
                }
            }

            // Network failures show nothing and leave the list unchanged.
            @Override
            public void onFailure(Call<MyCouponBean> call, Throwable t) {

            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    protected void onUserVisible() {

    }
}
