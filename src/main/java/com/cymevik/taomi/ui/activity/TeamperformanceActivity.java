/*
 * Shows a one-time list of per-member performance rows. findViews sets up the RecyclerView and
 * back button, then calls getData. getData enqueues get_total_kpi with the saved token. On a 200
 * status with body code 1, it turns the untyped "data" list of maps into UpdateListBean rows for
 * an UpdateAdapter. A 401 status goes to Utils.reLogion; any other status or a network failure
 * only closes the loading indicator.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class TeamperformanceActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Read from SharedPreferences under "token" the first time getData finds it empty, then reused
     * for later requests.
     */
    private String token;
    private UpdateAdapter adapter;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_teamperformance);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.back).setOnClickListener(this);
        // getData runs after the layout manager and click listener are set, so recyclerView is
        // ready when the reply arrives.
        getData();
    }
    private void getData() {
        showLoading();
        if(StringUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The request is enqueued and answered later. Both onResponse and onFailure call
        // dissLoading first, so the indicator closes on every outcome.
        HttpUtils.getRetrofitV2().create(TMService.class).get_total_kpi(token).enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    UpdateBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        if (code1 == 1) {
                            Map<String, Object> datamap = body.getData();
                            // The reply is untyped. getData() is a map whose "data" entry is a
                            // list holding one map per row, so each field is cast by hand.
                            List list = (List)datamap.get("data");
                            ArrayList<UpdateListBean> arrayList = new ArrayList();
                            for(int i = 0;i < list.size() ; i++ ) {
                                UpdateListBean upListBean = new UpdateListBean();
                                Map<String, Object> datamap1 = (Map<String, Object>) list.get(i);
                                upListBean.setKpi((String)datamap1.get("kpi"));
                                upListBean.setHead_pic((String)datamap1.get("head_pic"));
                                upListBean.setLevel((String)datamap1.get("level"));
                                upListBean.setNickname((String)datamap1.get("nickname"));

                                // origin_user may arrive as a number with a fraction part. For
                                // example, 12.0 becomes "12.0", is parsed to 12.0 and is cast to
                                // 12. A value such as 3.9 is truncated to 3.
                                double origin_user = Double.parseDouble(String.valueOf(datamap1.get("origin_user")));
                                int origin_user1 = (int) origin_user;
                                upListBean.setOrigin_user(origin_user1);
                                arrayList.add(upListBean);
                            }

                            // Only the first successful reply builds the adapter. If an adapter
                            // already exists, the new rows are built but not handed to it.
                            if (adapter == null) {
                                adapter = new UpdateAdapter(context,arrayList);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }

                } else if (code == 401) {
                    // A 401 status passes control to Utils.reLogion with this context, and no list
                    // is shown.
                    Utils.reLogion(context);
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> call, Throwable t) {
                dissLoading();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Back is the only view registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
