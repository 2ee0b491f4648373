/*
 * Shows the user's messages as a paged list and also sends a separate refresh request for pushed
 * messages. findViews binds the views, then starts both getData and refresh. getData builds the
 * adapter from the first code-1 reply and appends later pages while isLoadmore is set. A code of 2
 * with no adapter yet shows the empty view. The scroll listener added in setViews drives paging
 * through page and isLoadmore. A failed load-more rolls page back by one.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyMessageAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.MessageBean;
import com.cymevik.taomi.bean.MyMessageBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//我的消息
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MyMessageAdapter adapter;
    /**
     * The first request sends page 0, and each load-more adds one, giving 1, 2 and so on.
     */
    private int page = 0;
    private LinearLayoutManager manager;
    /**
     * Guards paging: set when a load-more starts and cleared when its reply or failure arrives, so
     * only one page request runs at a time.
     */
    private boolean isLoadmore = false;
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_mymessage);
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        bg_empty = findViewById(R.id.bg_empty);
        TextView title = findViewById(R.id.title);
        if (!"cn".equals(LanUtils.getLan())){
            title.setText("مېنىڭ ئۇچۇرۇم");
        }
        getData();
        // Runs alongside getData, and the two replies may arrive in either order.
        refresh();
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the outcome never reaches the UI.
     */
    private void refresh() {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).refresh_jpush_message(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void getData() {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getMessage(token,page).enqueue(new Callback<MyMessageBean>() {
            @Override
            public void onResponse(Call<MyMessageBean> call, Response<MyMessageBean> response) {
                int code = response.code();
                if (code == 200) {
                    MyMessageBean body = response.body();
                    if (body != null) {
                        int codeid = body.getCode();
                        if (codeid == 1) {
                            body.getList_status();
                            ArrayList<MessageBean> content = body.getContent();
                            // The first code-1 reply creates the adapter. Later replies are
                            // appended only when they answer a load-more.
                            if (adapter == null){
                                adapter = new MyMessageAdapter(content, context);
                                recyclerView.setAdapter(adapter);
                            }else {
                                if (isLoadmore){
                                    isLoadmore = false; //加载更多数据
                                    adapter.loadMore(content);
                                }
                            }
                        }else if (codeid == 2){
                            if (adapter == null){
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else if (code == 500){
                    // A 500 shows a fixed error toast; other HTTP statuses are ignored.
                    ToastUtil.showL(context,"服务器错误");
                }
            }

            @Override
            public void onFailure(Call<MyMessageBean> call, Throwable t) {
                // Step the page back so the next scroll retries the page that failed.
                if (isLoadmore){
                    isLoadmore = false;
                    page -= 1;
                }
            }
        });
    }

    @Override
    protected void setViews() {
        // Uses manager from findViews, so findViews must run before setViews.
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
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
        }
    }
}
