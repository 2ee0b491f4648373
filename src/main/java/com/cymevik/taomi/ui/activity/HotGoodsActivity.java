/*
 * Shows a paged list of self_operated goods: the full list or the hot list, depending on the type
 * extra. findViews picks the title and the list parameter, then loads page 0, and the first code 1
 * response creates the HotGoodsAdapter. The endless scroll listener added in setListener raises
 * page and calls getData again, and that response is appended through loadMore. isLoadmore keeps
 * at most one load-more request running at a time and marks which responses are appended. The
 * latest Call is kept so that onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.HotGoodsAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.YoupinGoodsBean;
import com.cymevik.taomi.bean.YoupinGoods_content;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 热销爆品和淘秘优品
 */
public class HotGoodsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HotGoodsAdapter adapter;
    /**
     * Zero-based page index sent with each request.
     */
    private int page = 0;
    private Intent intent;
    /**
     * Holds only the most recent request, so onDestroy can cancel just that one.
     */
    private Call<YoupinGoodsBean> call;
    /**
     * True from onLoadMore until that request's response is appended or fails; while it is true,
     * further end-of-list triggers are ignored.
     */
    private boolean isLoadmore = false;
    private String token;
    private String param;
    private LinearLayoutManager manager;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_hotgoods);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView looks = findViewById(R.id.looksc);
        looks.setOnClickListener(this);
        findViewById(R.id.scar).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        // Type 0, which is also the default when the extra is missing, selects the all list; any
        // other value selects hot.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            title.setText("淘秘优品");
        } else {
            title.setText("热销爆品");
        }
        recyclerView = findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(HotGoodsActivity.this);
        recyclerView.setLayoutManager(manager);


        param = type == 0 ? "all" : "hot";

        // Outside cn, the Chinese titles and the looks label are replaced; the same type test
        // picks the title, so it matches param.
        if (!"cn".equals(LanUtils.getLan())) {
            if (type == 0) {
                title.setText("تاۋمى ئەلا مەھسۇلات");
            } else {
                title.setText("بازىرى ئىتتىك بۇيۇم");
            }
            looks.setText("\u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634 \u06be\u0627\u0631\u06cb\u0649\u0633\u0649\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634");
        }
        getData();
    }


    private void getData() {
        // The token is read from preferences once and then reused for every later page.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        // self_operated is sent as a fixed filter, and the same string is passed to the adapter.
        call = HttpUtils.getRetrofitV2().create(TMService.class).getGoodsList(token, param, "self_operated", page);
        call.enqueue(new Callback<YoupinGoodsBean>() {
            @Override
            public void onResponse(Call<YoupinGoodsBean> call, Response<YoupinGoodsBean> response) {
                int code = response.code();
                if (code == 200) {
                    YoupinGoodsBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            ArrayList<YoupinGoods_content> list = body.getContent();
                            // The first code 1 response builds the adapter from that page's list;
                            // after that, a response is appended only when onLoadMore started it.
                            if (adapter == null) {
                                adapter = new HotGoodsAdapter(HotGoodsActivity.this, list, token, "self_operated", context);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (isLoadmore) {
                                    // Cleared before appending so that the next scroll to the end
                                    // can start another page.
                                    isLoadmore = false;
                                    adapter.loadMore(list);
                                }

                            }


                        }

                    }

                } else if (code == 401) {
                    // Only 401 is handled; other codes or a code other than 1 leave isLoadmore
                    // true, which blocks further paging.
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<YoupinGoodsBean> call, Throwable t) {
                // Only a failed load-more rolls the page back, so the next scroll asks for the
                // same page again; a failed first load changes nothing.
                if (isLoadmore) {
                    isLoadmore = false;
                    page--;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The listener uses the same manager set in findViews to tell when the list's end is
        // reached.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!isLoadmore) {
                    isLoadmore = true;
                    // The page is raised before the request and rolled back if it fails.
                    page++;
                    getData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Both views open MainActivity with a type extra of 4.
            case R.id.scar:
            case R.id.looksc:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has run, so cancel is called only on a request that was
        // started.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
