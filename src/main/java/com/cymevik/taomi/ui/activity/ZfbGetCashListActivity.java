/*
 * Fetches the user's cash-withdrawal records and shows them in a RecyclerView. findViews sets up
 * the back button and the layout manager, then calls getData. getData reads the token once from
 * SharedPreferences and enqueues the request. On status 1 the response's wd_list is handed to
 * ZfbGetCashListAdapter; on status 2 the empty view replaces the list; a 401 triggers re-login and
 * a 500 shows a toast.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ZfbGetCashListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.GetCashBean;
import com.cymevik.taomi.bean.ZfbDataBean;
import com.cymevik.taomi.bean.ZfbGetCashBean;
import com.cymevik.taomi.bean.ZfbGetCashListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付宝提现列表
 */

public class ZfbGetCashListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ZfbGetCashListAdapter adapter;
    private Call<GetCashBean> call;
    /**
     * Cached login token, loaded from preferences on first use.
     */
    private String token;
    /**
     * Held as a plain View because only its visibility is changed.
     */
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_zfb_getcash);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bg_empty = findViewById(R.id.bg_empty);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }

    private void getData() {
        // The token is read from preferences only while it is empty.
        if(StringUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The request is enqueued without a loading indicator, so neither callback has one to
        // dismiss.
        HttpUtils.getRetrofit().create(TMService.class).zfbGetCashList(token).enqueue(new Callback<ZfbGetCashBean>() {
            @Override
            public void onResponse(Call<ZfbGetCashBean> call, Response<ZfbGetCashBean> response) {
                int code = response.code();
                if(code==200){
                    ZfbGetCashBean body = response.body();
                    if(body!=null){
                        int status = body.getStatus();
                        // Status 1 with non-null data fills the list, while null data leaves the
                        // screen unchanged. Status 2 hides the list and shows the empty view.
                        if(status==1){
                            ZfbDataBean data = body.getData();
                            if(data!=null){
                                List<ZfbGetCashListBean> wdList = data.getWd_list();
                                // wd_list goes to the adapter without a size check, so an empty
                                // list under status 1 shows an empty RecyclerView rather than
                                // bg_empty.
                                adapter = new ZfbGetCashListAdapter(wdList,ZfbGetCashListActivity.this);
                                recyclerView.setAdapter(adapter);
                            }
                        }else if(status ==2){
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(code==401){
                    Utils.reLogion(context);
                }else if(code==500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ZfbGetCashBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }
}
