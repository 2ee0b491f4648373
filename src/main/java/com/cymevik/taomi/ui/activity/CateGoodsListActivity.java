/*
 * Lists the goods in the category whose id arrives as the "id" intent extra. findViews sends
 * getCateList. When the response has HTTP 200 and body code 1, a new CateGoodsListAdapter is built
 * over the returned list and attached, and tapping a row opens GoodsDetialActivity with that row's
 * goods_id. The pending call is kept in a field so that onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.CateGoodsListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.CateBean;
import com.cymevik.taomi.bean.CateGoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CateGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Kept in a field so that onDestroy can cancel the request if it is still pending when the
     * screen closes.
     */
    private Call<CateBean> call;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_goodslist);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        // A missing extra gives 0, and the request is still sent with that id.
        int id = intent.getIntExtra("id", 0);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(id);
    }

    private void getData(int id) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        // This uses the getRetrofit client rather than getRetrofitV2, and the response type is
        // CateBean itself rather than an FFResponse wrapper.
        call = tmService.getCateList(token, id);
        call.enqueue(new Callback<CateBean>() {
            @Override
            public void onResponse(Call<CateBean> call, Response<CateBean> response) {
                int code = response.code();
                if (code == 200) {
                    final CateBean body = response.body();
                    if (body != null && body.getCode() == 1) {
                        final ArrayList<CateGoodsListBean> list = body.getContent();
                        // Each successful response creates a new adapter and replaces any adapter
                        // that was set before.
                        CateGoodsListAdapter adapter = new CateGoodsListAdapter(CateGoodsListActivity.this, list);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position, View view) {
                                // The position indexes the same list the adapter was built from,
                                // which the click listener captures as a final local.
                                CateGoodsListBean cateListBean = list.get(position);
                                GoodsDetialActivity.start(context, cateListBean.getGoods_id());
                            }

                            @Override
                            public boolean OnItemLongClick(int position, View view) {
                                // Returning false tells the caller the long press was not handled.
                                return false;
                            }
                        });
                    }
                } else if (code == 401) {
                    // HTTP 401 sends the user to login. Any other status, and any failure, changes
                    // nothing on screen.
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<CateBean> call, Throwable t) {

            }
        });

    }

    @Override
    protected void setViews() {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once the call has been enqueued. Cancelling makes Retrofit deliver
        // onFailure, which does nothing here, so no callback touches the views of the destroyed
        // screen.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
