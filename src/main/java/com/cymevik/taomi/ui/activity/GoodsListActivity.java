/*
 * Shows a list of goods fetched by the id string passed in the "ids" extra, using the token stored
 * in preferences. findViews wires the back button and list, then calls getData, whose callback
 * dismisses the loading indicator, builds an adapter from the returned goods and makes each item
 * open that goods' detail screen. HTTP 401 sends the user to log in again, while 500 and network
 * failures show a server error toast.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.BannerGoodsListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.BannerGoodsBean;
import com.cymevik.taomi.bean.BannerGoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 横幅商品列表
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because the adapter is attached later, inside the request callback.
     */
    private RecyclerView recyclerView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_banner_goodslist);
        // The loading indicator is shown before the request starts and is cleared in
        // onResponse or onFailure.
        showLoading();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        Intent intent = getIntent();
        // Passed to the service unchanged; a missing extra yields null.
        String ids = intent.getStringExtra("ids");
        getData(ids);
    }

    @Override
    protected void setListener() {

    }

    private void getData(String ids) {
        // Read fresh for each request, with no empty check before use.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getGoodsByIds(token, ids).enqueue(new Callback<BannerGoodsBean>() {
            @Override
            public void onResponse(Call<BannerGoodsBean> call, Response<BannerGoodsBean> response) {
                // Dismissed for every HTTP status; onFailure dismisses it for network errors.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    BannerGoodsBean body = response.body();
                    if (body != null) {
                        int code2 = body.getCode();
                        if (code2 == 1) {
                            // Held final so the click listener can map a position to its goods,
                            // e.g. tapping position 2 opens the detail for
                            // content.get(2).getGoods_id().
                            final ArrayList<BannerGoodsListBean> content = body.getContent();
                            // A new adapter is created per successful response, replacing any
                            // earlier one.
                            BannerGoodsListAdapter adapter = new BannerGoodsListAdapter(context, content);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void OnItemClick(int position, View view) {
                                    GoodsDetialActivity.start(context, content.get(position).getGoods_id());
                                }

                                @Override
                                public boolean OnItemLongClick(int position, View view) {
                                    // Returning false leaves long presses unconsumed.
                                    return false;
                                }
                            });
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<BannerGoodsBean> call, Throwable t) {
                dissLoading();
                // Uses the same message as a 500 response.
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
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
