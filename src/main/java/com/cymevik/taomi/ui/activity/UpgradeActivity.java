/*
 * Shows a paged list of upgrade entries with pull-to-refresh and load-more when the scroll view
 * reaches its bottom. Three fields drive this: page, isLoadMore and isrefreshing. Scrolling to the
 * bottom raises page and sets isLoadMore, while onRefresh resets page to 1. getData requests the
 * current page. The first successful reply creates the adapter; later replies are appended when
 * loading more and passed to adapter.clear otherwise. A failure rolls back the page change.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.UpdateAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.UpdateBean;
import com.cymevik.taomi.bean.UpdateListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh request is outstanding. A second pull during that time only
     * hides the spinner.
     */
    public boolean isrefreshing = false;
    private RecyclerView recyclerView;
    private String token;
    private UpdateAdapter adapter;
    /**
     * Set while a load-more request is outstanding, so further bottom scrolls do not send
     * duplicate requests.
     */
    private boolean isLoadMore = false;
    /**
     * The page number sent to getupdatelist. It starts at 1 and is reset to 1 by onRefresh.
     */
    private int page = 1;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_upgrade);
    }

    @Override
    protected void setListener() {

    }
    @Override
    protected void setViews() {

    }
    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        NestedScrollView view= findViewById(R.id.scrollView);
        view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the child's measured height minus the
                // scroll view's height. For example, a 2400px child in a 1600px view hits bottom
                // at scrollY 800. The test uses exact equality.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Log.e("=====","滑倒底部");
                    if (!isLoadMore) {
                        isLoadMore = true;
                        // The page number goes up before the request. A failed request undoes it
                        // and clears isLoadMore.
                        page = page + 1;
                        getData();
                    }
                }
            }
        });
        getData();
    }
    private void getData() {
        showLoading();
        if(StringUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The request uses the token and the current page, so a page bump made just before the
        // call is what selects the next page.
        HttpUtils.getRetrofitV2().create(TMService.class).getupdatelist(token, page).enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                dissLoading();
                // The refresh spinner is stopped before the status is checked, so it ends whatever
                // the reply is.
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
                int code = response.code();

                if (code == 200) {
                    UpdateBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            Map<String, Object> datamap = body.getData();
                            List list = (List)datamap.get("data");
                            ArrayList<UpdateListBean> arrayList = new ArrayList();
                            for(int i = 0;i < list.size() ; i++ ) {
                                UpdateListBean upListBean = new UpdateListBean();
                                Map<String, Object> datamap1 = (Map<String, Object>) list.get(i);
                                upListBean.setKpi((String)datamap1.get("kpi"));
                                upListBean.setHead_pic((String)datamap1.get("head_pic"));
                                upListBean.setLevel((String)datamap1.get("level"));
                                upListBean.setNickname((String)datamap1.get("nickname"));

                                double origin_user = Double.parseDouble(String.valueOf(datamap1.get("origin_user")));
                                int origin_user1 = (int) origin_user;
                                upListBean.setOrigin_user(origin_user1);
                                arrayList.add(upListBean);
                            }

                         // The first successful reply attaches a new adapter. Later replies go to
                         // the existing adapter, and the isLoadMore flag decides whether to append
                         // or reset.
                         if (adapter == null) {
                                adapter = new UpdateAdapter(context,arrayList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (isLoadMore) {
                                    isLoadMore = false;
                                    adapter.loadMore(arrayList);
                                } else {
                                    // A refresh reply, with page back at 1, is passed to
                                    // adapter.clear with the fresh rows instead of being appended.
                                    adapter.clear(arrayList);
                                }
                            }
                        }
                    }

                } else if (code == 401) {
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> call, Throwable t) {
                dissLoading();
                // For example, if a load-more from page 2 to 3 fails, page returns to 2, so the
                // next bottom scroll asks for page 3 again.
                if (isLoadMore) {
                    isLoadMore = false;
                    page = page - 1;
                }
                if (isrefreshing) {
                    isrefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
    @Override
    public void onRefresh() {
        // A refresh cancels load-more mode and goes back to page 1, so the reply is treated as a
        // reset rather than an append.
        if (!isrefreshing) {
            isrefreshing = true;
            isLoadMore = false;
            page = 1;
            getData();
        } else {
            // A pull while a refresh is outstanding only hides the spinner. The pending request's
            // reply is still handled by getData.
            refreshLayout.setRefreshing(false);
        }
    }
}
