/*
 * Lists fans in a paged vertical list and lets a username search replace what is shown. initView
 * sets up the list and loads page 0. A scroll listener asks for the next page only while no page
 * load is pending and no search result is active. The server's body code decides whether to show
 * data, show an empty background or report that there is nothing more. search fetches matching
 * users through a different Retrofit instance and stops further paging once results are shown.
 * Both paths share the call field, so onDestroy cancels whichever request was made last.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.NewFansAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.FansBean;
import com.cymevik.taomi.bean.FansUserBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LayalFansFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private NewFansAdapter adapter;
    private int page = 0;
    private String token;
    /**
     * Set while a next-page request is pending; cleared on a successful page reply or a failure.
     */
    private boolean isLoadmore = false;
    /**
     * Set once a search result is shown and never cleared in this class, so paging stays off from
     * then on.
     */
    private boolean isSearch = false;
    private Call<FansBean> call;
    private LinearLayoutManager manager;

    private Activity activity;
    /**
     * Placeholder shown in place of the list when the first reply carries body code 2.
     */
    private View bg_empty;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_loyalfans);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        bg_empty = mContentView.findViewById(R.id.bg_empty);

        getData();
    }

    private void getData() {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        TMService tmService = HttpUtils.getRetrofitV2().create(TMService.class);
        // page starts at 0 and grows by one for each load-more.
        call = tmService.getFans(token, 1, page);
        call.enqueue(new Callback<FansBean>() {
            @Override
            public void onResponse(Call<FansBean> call, Response<FansBean> response) {
                int code = response.code();
                if (code == 200) {
                    FansBean body = response.body();
                    if (body != null) {
                        int bodyCode = body.getCode();
                        if (bodyCode == 1) {
                            ArrayList<FansUserBean> content = body.getContent();

                            if (adapter == null) {
                                adapter = new NewFansAdapter(activity, content);
                                recyclerView.setAdapter(adapter);
                            } else if (isLoadmore) {
                                isLoadmore = false;
                                adapter.loadMore(content);
                            }
                        } else if (bodyCode == 2) {
                            if (adapter == null) {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showL(activity, "没有更多了");
                            }
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(getContext());
                }
            }

            @Override
            public void onFailure(Call<FansBean> call, Throwable t) {
                if (isLoadmore) {
                    isLoadmore = false;
                    // Rolls the page back, for example from 3 to 2, so the failed page is
                    // requested again on the next scroll.
                    page--;
                }
            }
        });
    }

    /**
     * Replaces the shown fans with users matching username; nothing changes when no list has been
     * loaded yet, because results need an existing adapter. Any body code other than 1 shows a
     * toast, and network failures are ignored.
     */
    public void search(String username) {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        // Overwrites call, so a pending page request is no longer the one onDestroy cancels.
        call = tmService.searchUser(token, 1, username);
        call.enqueue(new Callback<FansBean>() {
            @Override
            public void onResponse(Call<FansBean> call, Response<FansBean> response) {
                int code = response.code();
                if (code == 200) {
                    FansBean body = response.body();
                    if (body != null) {
                        int bodyCode = body.getCode();
                        if (bodyCode == 1) {
                            if (adapter != null) {
                                isSearch = true;
                                // Passes the results to adapter.clear; isSearch then stops
                                // onLoadMore from requesting fan pages afterwards.
                                adapter.clear(body.getContent());
                            }
                        } else {
                            ToastUtil.showS(getContext(),"未找到相关用户");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FansBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Both flags must be off, which allows one pending page at a time and no paging
                // over search results.
                if (!isLoadmore && !isSearch) {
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
