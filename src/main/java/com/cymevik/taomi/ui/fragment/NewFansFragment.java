/*
 * Lists the user's fans page by page and lets a keyword search replace the list with matching
 * users. initView sets up the list and requests page 0. The scroll listener added in setListener
 * then raises page and requests the next page while no page load is pending and no search has been
 * applied. A code 1 reply creates the adapter or appends to it, and code 2 shows the empty view on
 * the first load or a "no more" toast later. search swaps the adapter's content and sets isSearch.
 * The shared call field lets onDestroy cancel whichever request started last.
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewFansFragment extends BaseFragment {

    private          RecyclerView            recyclerView;
    private          NewFansAdapter          adapter;
    private          Call<FansBean>          call;
    private          Activity                activity;
    private          String                  token;
    private          View                    bg_empty;
    private          LinearLayoutManager     manager;
    /**
     * Set by onLoadMore and cleared only when a page is appended or fails. A code 2 or non-200
     * reply leaves it true, so paging stops once the server reports no more fans.
     */
    private          boolean                 isLoadmore = false;
    /**
     * Zero-based page sent to getFans; it is raised before each scroll load and lowered again when
     * that load fails.
     */
    private          int                     page       = 0;
    /**
     * Set once search results have replaced the fan list, so scroll loads stop appending fan pages.
     */
    private          boolean                 isSearch   = false;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_newfans);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        bg_empty = mContentView.findViewById(R.id.bg_empty);
        getData();

    }


    private void getData() {

        // The token is read from preferences only when the field is still empty, then reused.
        if (StringUtils.isEmpty(token)) token = SharedPreferencesUtil.getInstance().getString("token");

        // Always sends the current page, so a scroll load that raised page to 1 fetches the second
        // page.
        call = HttpUtils.getRetrofitV2().create(TMService.class).getFans(token, 0, page);
        call.enqueue(new Callback<FansBean>() {
            @Override
            public void onResponse(Call<FansBean> call, Response<FansBean> response) {
                if (response.code() == 200) {
                    FansBean fansBean = response.body();
                    if (fansBean != null) {
                        int code = fansBean.getCode();
                        if (code == 1) {
                            ArrayList<FansUserBean> content = fansBean.getContent();
                            if (adapter == null) {
                                adapter = new NewFansAdapter(activity, content);
                                recyclerView.setAdapter(adapter);
                            } else if (isLoadmore) {
                                isLoadmore = false;
                                adapter.loadMore(content);
                            }
                        } else if (code == 2) {
                            // Code 2 on the first load means there are no fans at all, and after
                            // that it means the last page has been passed.
                            if (adapter == null) {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showL(activity, "没有更多了");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FansBean> call, Throwable t) {
                // The cancel from onDestroy also ends up here, so returning early avoids a toast
                // and page changes after the fragment is gone.
                if (call.isCanceled()) return;
                // Undoes the increment so the next scroll retries the same page: if loading page 3
                // fails, page returns to 2 and the next scroll asks for 3 again.
                if (isLoadmore) {
                    isLoadmore = false;
                    page--;
                }
                ToastUtil.showS(activity, "加载失败");
            }
        });

    }


    @Override
    protected void setListener() {

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Allows one pending page load at a time and no paging over search results.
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
    protected void onUserVisible() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels whichever of the page or search requests was started last, since both share this
        // field.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    public void search(String keyword) {
        if (StringUtils.isEmpty(token)) token = SharedPreferencesUtil.getInstance().getString("token");

        // Overwrites call, so a page load still pending loses its handle for cancellation in
        // onDestroy.
        call = HttpUtils.getRetrofit().create(TMService.class).searchUser(token, 0, keyword);
        call.enqueue(new Callback<FansBean>() {
            @Override
            public void onResponse(Call<FansBean> call, Response<FansBean> response) {
                if (response.code() == 200) {
                    FansBean fansBean = response.body();
                    if (fansBean != null) {
                        int code = fansBean.getCode();
                        if (code == 1) {
                            // Results are applied only once the first fan page has created the
                            // adapter; isSearch is set only in that case, so an earlier search
                            // leaves paging enabled.
                            if (adapter != null) {
                                adapter.clear(fansBean.getContent());
                                isSearch = true;
                            }
                        } else {
                            ToastUtil.showS(getContext(), "未找到相关用户");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FansBean> call, Throwable t) {

            }
        });

    }
}
