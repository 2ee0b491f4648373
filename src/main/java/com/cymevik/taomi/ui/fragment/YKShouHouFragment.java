/*
 * Lists the user's after-sales records page by page, starting from page 1 as soon as the view is
 * created. Scrolling to the end raises page and calls getData again, guarded by isLoadmore. The
 * first successful response creates the adapter, and later responses are appended only while a
 * load-more is pending. The latest Retrofit call is kept in a field so that onDestroy can cancel
 * it, and a failed load-more rolls page back so that the same page is requested on the next
 * scroll.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ShouhouAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.OrderShouhouBean;
import com.cymevik.taomi.bean.ShouhouSubBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YKShouHouFragment extends BaseFragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private String token;
    private LinearLayoutManager manager;
    private ShouhouAdapter adapter;
    /**
     * One-based page number; it is decremented again when a load-more request fails.
     */
    int page = 1;
    private boolean isLoadmore = false;
    private View bg_empty;
    private String location;
    /**
     * Holds only the most recent request, because each getData call overwrites it.
     */
    private Call<OrderShouhouBean> call;

    @Override
    protected void initView(Bundle arg0) {
        setContentView(R.layout.fragment_myorder);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        bg_empty = mContentView.findViewById(R.id.bg_empty);
        getData();
    }

    @Override
    protected void processLogic(Bundle arg0) {

    }

    private void getData() {

        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        // The call is stored before it is enqueued, so onDestroy can cancel it while the response
        // is still pending.
        call = HttpUtils.getRetrofit().create(TMService.class).getShouHouList(token, page);
        call.enqueue(new Callback<OrderShouhouBean>() {
                         @Override
                         public void onResponse(Call<OrderShouhouBean> call, Response<OrderShouhouBean> response) {
                             int code = response.code();
                             if (code == 200) {
                                 OrderShouhouBean orderShouhouBean = response.body();
                                 if (orderShouhouBean != null) {
                                     int code1 = orderShouhouBean.getCode();
                                     if (code1 == 1) {
                                         final ArrayList<ShouhouSubBean> data = orderShouhouBean.getData();

                                         // The first successful page builds the adapter; after
                                         // that, data is added only for responses to a load-more
                                         // request.
                                         if (adapter == null) {
                                             adapter = new ShouhouAdapter(data, activity);
                                             recyclerView.setAdapter(adapter);
                                         } else {
                                             if (isLoadmore) {
                                                 // isLoadmore is cleared here and on failure, so any
                                                 // other outcome leaves it true and onLoadMore will
                                                 // not request again.
                                                 isLoadmore = false;
                                                 adapter.loadMore(data);
                                             }
                                         }
                                     } else if (code1 == 2) {
                                         // Body code 2 hides the list and shows the empty
                                         // background instead.
                                         recyclerView.setVisibility(View.GONE);
                                         bg_empty.setVisibility(View.VISIBLE);
                                     }
                                 }
                             } else if (code == 401) {
                                 // A 401 and a 500 show the overtime and server-error strings as
                                 // toasts.
                                 ToastUtil.showL(getContext(), getString(R.string.overtime));
                             } else if (code == 500) {
                                 ToastUtil.showL(getContext(), getString(R.string.servererror));
                             }

                         }

                         @Override
                         public void onFailure(Call<OrderShouhouBean> call, Throwable t) {
                             final String message = t.getMessage();
                             // Rolling page back keeps the next scroll on the same page: when the
                             // request for page 3 fails, page returns to 2, so the retry asks for
                             // page 3 again.
                             if (isLoadmore) {
                                 isLoadmore = false;
                                 page--;
                             }
                             // A cancel from onDestroy also arrives here, and the toast is skipped
                             // for it so that no error appears for a fragment being destroyed.
                             if (!call.isCanceled()) {
                                 ToastUtil.showL(getContext(), message);
                             }
                         }
                     }

        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            // Only a call that has been enqueued is cancelled; a call that was never started is
            // left alone.
            if (call.isExecuted()) {
                call.cancel();
            }

        }
    }

    @Override
    protected void setListener() {
        // Uses the recyclerView and manager created in initView.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // isLoadmore blocks a second request while one is still pending.
                if (!isLoadmore) {
                    isLoadmore = true;
                    page++;
                    getData();
                }

            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter; the toasts in this class use getContext instead.
        this.activity = activity;
    }

}
