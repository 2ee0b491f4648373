/*
 * Shows the user's points total and a paged log of point changes. getData sends the token and the
 * current page. The first successful reply creates the adapter, fills in the total, and shows the
 * empty view if that first list is empty. Later replies append rows only while a load-more is in
 * progress. The scroll listener raises page and sets isLoadmore. The flag blocks overlapping
 * requests, and a failed load-more steps page back so the same page is asked for again.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyIntegralListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.MyIntegralBean;
import com.cymevik.taomi.bean.MyIntegralContent;
import com.cymevik.taomi.bean.MyIntegralListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private MyIntegralListAdapter adapter;
    private TextView integral_num;
    /**
     * The first request asks for page 1, and each load-more adds one.
     */
    private int page = 1;
    private LinearLayoutManager manager;
    /**
     * Set before a load-more request and cleared when it returns, so further scrolling cannot
     * start a second page request meanwhile.
     */
    private boolean isLoadmore = false;
    private View empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_myintegral);
    }

    @Override
    protected void findViews() {
        integral_num = findViewById(R.id.integralnum);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        empty = findViewById(R.id.bg_empty);

        getData();
    }

    private void getData() {
        showLoading();
        // The token is read fresh for each request.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getJifenLog(token,page).enqueue(new Callback<MyIntegralBean>() {
            @Override
            public void onResponse(Call<MyIntegralBean> call, Response<MyIntegralBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    MyIntegralBean body = response.body();
                    if (body != null) {
                        int daima = body.getCode();
                        if (daima == 1) {
                            MyIntegralContent content = body.getContent();
                            List<MyIntegralListBean> list = content.getList();
                            // The first reply sets up the list and the total. The empty check
                            // below applies only to this first page.
                            if (adapter == null){
                                adapter = new MyIntegralListAdapter(context, list);
                                recyclerView.setAdapter(adapter);
                                integral_num.setText(content.getJifen());
                                if (list == null || list.size() == 0){
                                    recyclerView.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // With an adapter present, rows are appended only if this reply
                                // answers a load-more; for example, a page 2 reply appends to the
                                // page 1 rows.
                                if (isLoadmore){
                                    isLoadmore = false; //加载更多数据
                                    adapter.loadMore(list);
                                }
                            }
                        }else {
                            // Any server code other than 1 shows the server's msg text.
                            ToastUtil.showL(context,body.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyIntegralBean> call, Throwable t) {
                dissLoading();
                // Undoes the increment so a retry asks for the same page. For example, a failed
                // page 3 request sets page back to 2, and the next scroll asks for page 3 again.
                if (isLoadmore){
                    isLoadmore = false;
                    page -= 1;
                }
            }
        });
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        // This relies on manager, which is created in findViews, so findViews must run first.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!isLoadmore){
                    isLoadmore = true;
                    page += 1;
                    getData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // 返回
                finish();
                break;
        }
    }
}
