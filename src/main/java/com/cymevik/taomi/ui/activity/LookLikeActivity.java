/*
 * Shows a list of goods for the category id passed in the intent as "cat_id". findViews sets up
 * the RecyclerView and immediately calls getData, which fetches the token from shared preferences
 * if the field is still empty and enqueues getLookLike. On a code-1 body the adapter is built once
 * with the returned list and each row tap opens GoodsDetialActivity for that row's goods id; HTTP
 * 401 goes through Utils.reLogion and 500 shows a server error. The pending call is kept in a
 * field so onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.LookLikeAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.LookLikeBean;
import com.cymevik.taomi.bean.LookLikeContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookLikeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_looklike);
    }

    private RecyclerView recyclerView;
    private String token;
    @Override
    protected void findViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        // Falls back to 0 when the intent carries no "cat_id".
        int cat_id = intent.getIntExtra("cat_id", 0);
        getData(cat_id);
    }

    private void getData(int catId) {

        // The field is empty on the first call, so the token is read from shared preferences;
        // later calls reuse it.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        call = HttpUtils.getRetrofit().create(TMService.class).getLookLike(token, catId);

        call.enqueue(new Callback<LookLikeBean>() {
            @Override
            public void onResponse(Call<LookLikeBean> call, Response<LookLikeBean> response) {
                int code = response.code();
                if (code == 200) {
                    LookLikeBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            ArrayList<LookLikeContentBean> list = body.getContent();
                            // The adapter and its listener are created only once, with the list
                            // from this response.
                            if (adapter == null) {
                                adapter = new LookLikeAdapter(LookLikeActivity.this, list);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {
                                        // Reads from the same list given to the adapter, so the
                                        // clicked position maps directly to its bean.
                                        LookLikeContentBean lookLikeContentBean = list.get(position);
                                        GoodsDetialActivity.start(context,lookLikeContentBean.getGoods_id());
                                    }

                                    @Override
                                    public boolean OnItemLongClick(int position, View v) {
                                        return false;
                                    }
                                });
                            }
                        }else {
                            // Any body code other than 1 is shown as "no data".
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }
                }else if (code == 401) {
                    Utils.reLogion(context);
                }else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            // Network failures and cancellation are ignored with no message.
            @Override
            public void onFailure(Call<LookLikeBean> call, Throwable t) {

            }
        });

    }

    /**
     * Holds the most recent request so onDestroy can cancel it.
     */
    private Call<LookLikeBean> call;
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

    private LookLikeAdapter adapter;
    @Override
    protected void setViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a call that has been enqueued; Retrofit then reports it through onFailure,
        // which does nothing here.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
