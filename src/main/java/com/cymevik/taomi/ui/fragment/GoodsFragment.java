/*
 * Shows a paged, vertically scrolling list of goods for the param and goods_type passed in the
 * arguments. initView sets up the list and loads page 0 when arguments exist. setListener adds an
 * end-of-list scroll listener that bumps page and calls getData again. The first successful reply
 * creates the adapter, and later replies are appended through loadMore while isLoadmore is set. A
 * failed load-more rolls page back so the same page is requested next time, and onDestroy cancels
 * the most recent request.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.HotGoodsAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.YoupinGoodsBean;
import com.cymevik.taomi.bean.YoupinGoods_content;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private HotGoodsAdapter adapter;
    /**
     * Zero-based page index sent with each request; it is advanced before a load-more request and
     * restored if that request fails.
     */
    private int page = 0;
    private String token;
    /**
     * Stops a second load-more request while one is still pending. It is cleared only when a
     * successful response arrives or the request fails.
     */
    private boolean isLoadmore = false;
    /**
     * Holds only the latest request and is replaced on every getData call.
     */
    private Call<YoupinGoodsBean> call;
    private LinearLayoutManager manager;

    private Activity activity;
    private String param;
    private String goods_type;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_loyalfans);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            param = bundle.getString("param");
            goods_type = bundle.getString("goods_type");
            // Without arguments no request is made and the list stays empty.
            getData();
        }
    }

    private void getData() {
        // The token is fetched from preferences on first use and then cached in the field.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        TMService tmService = HttpUtils.getRetrofitV2().create(TMService.class);
        call = tmService.getGoodsList(token, param, goods_type, page);
        call.enqueue(new Callback<YoupinGoodsBean>() {
            @Override
            public void onResponse(Call<YoupinGoodsBean> call, Response<YoupinGoodsBean> response) {
                int code = response.code();
                if (code == 200) {
                    YoupinGoodsBean body = response.body();
                    if (body != null && body.getCode() == 1) {
                        ArrayList<YoupinGoods_content> content = body.getContent();

                        if (adapter == null) {
                            // The adapter receives the token and goods_type as well as the fetched
                            // items.
                            adapter = new HotGoodsAdapter(activity, content, token, goods_type, getContext());
                            recyclerView.setAdapter(adapter);
                        } else if (isLoadmore) {
                            isLoadmore = false;
                            adapter.loadMore(content);
                        }
                    }
                } else if (code == 401) {
                    // An HTTP 401 reply is handed to Utils.reLogion with the current context.
                    Utils.reLogion(getContext());
                }
            }

            @Override
            public void onFailure(Call<YoupinGoodsBean> call, Throwable t) {
                if (isLoadmore) {
                    isLoadmore = false;
                    // Undoes the increment from onLoadMore; for example, if page 2 fails, page
                    // returns to 1 and the next scroll requests page 2 again.
                    page--;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest request if it was enqueued; Retrofit then reports it to onFailure
        // instead of onResponse.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Ignores scroll triggers while a page is still loading, so at most one load-more
                // request is pending at a time.
                if (!isLoadmore) {
                    isLoadmore = true;
                    page++;
                    getData();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void onUserVisible() {

    }

}
