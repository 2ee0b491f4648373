/*
 * Lists the goods available for exchange in a two-column grid and opens the detail screen for a
 * tapped item. findViews sets up the grid and empty view, then starts the one request for the list
 * using the stored token and user id. A non-empty list creates the adapter once; an empty list, a
 * null list, server code 2 or a network failure hide the grid and show the empty background
 * instead.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ExchangeAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SignGoodsBean;
import com.cymevik.taomi.bean.SignGoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Created only on the first non-empty response; a later response with data would not replace
     * it.
     */
    private ExchangeAdapter adapter;
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_exchange);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        bg_empty = findViewById(R.id.bg_empty);
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = (TextView) findViewById(R.id.title);
            // Languages other than "cn" get a fixed alternate-language title.
            title.setText("\u064a\u0648\u0642\u0644\u0649\u0645\u0627 \u0626\u0627\u0644\u0645\u0627\u0634\u062a\u06c7\u0631\u06c7\u0634");
        }

        getData();
    }

    //获取兑换商品数据
    private void getData() {
        // The loader is cleared in both onResponse and onFailure, so every outcome of the request
        // ends it.
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        String user_id = SharedPreferencesUtil.getInstance().getString("user_id");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<SignGoodsBean> call = tmService.sign_goods(token, user_id);
        call.enqueue(new Callback<SignGoodsBean>() {
            @Override
            public void onResponse(Call<SignGoodsBean> call, Response<SignGoodsBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    SignGoodsBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            ArrayList<SignGoodsListBean> list = body.getData();
                            if (list != null) {
                                // A list of size 0 hides the grid and shows the empty background,
                                // the same as a null list.
                                if (list.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    bg_empty.setVisibility(View.VISIBLE);
                                } else {
                                    if (adapter == null) {
                                        adapter = new ExchangeAdapter(ExchangeActivity.this, list);
                                        recyclerView.setAdapter(adapter);
                                        adapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void OnItemClick(int position, View view) {
                                                // Reads the adapter's current list at click time and
                                                // opens that row's goods id, e.g. position 1 opens
                                                // the detail of the second item.
                                                ArrayList<SignGoodsListBean> list = adapter.getList();
                                                ExGoodsDetialActivity.start(context, list.get(position).getGoods_id());
                                            }

                                            @Override
                                            public boolean OnItemLongClick(int position, View view) {
                                                return false;
                                            }
                                        });
                                    }
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }

                        } else if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 500 || code == 404) {
                    ToastUtil.showL(context, "服务器错误");
                }
            }

            @Override
            public void onFailure(Call<SignGoodsBean> call, Throwable t) {
                dissLoading();
                // A network failure is shown as an empty list, with no toast.
                recyclerView.setVisibility(View.GONE);
                bg_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setViews() {
        // The back listener is registered here; setListener is left empty.
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
