/*
 * Shows a member query result for one start date. The start_time extra from the launching Intent
 * is formatted by TimeUitls.stampToYMD3 and sent with the stored login token to the
 * getMemberSearch endpoint. The response sets the yeji label to the user's KPI figure, in Chinese
 * or non-Chinese text depending on LanUtils.getLan(). It also feeds the vip list into a
 * GroupQueryAdapter on the RecyclerView. The request is started from loadContentLayout only when
 * extras are present and start_time is greater than zero; otherwise nothing is loaded.
 */
package com.cymevik.taomi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.GroupQueryAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.KpiListBean;
import com.cymevik.taomi.bean.VipBean;
import com.cymevik.taomi.bean.VipContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述: 会员查询
 */
public class MemberSearchActivity extends BaseActivity implements View.OnClickListener {

    private String token;//登录的token
    /**
     * Timestamp taken from the "start_time" Intent extra; it stays 0 when the activity is opened
     * without extras, and 0 suppresses the request.
     */
    private long start_time = 0L;
    private RecyclerView recyclerView;
    private GroupQueryAdapter adapter;
    private VipContentBean content;
    private TextView yeji;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_member_search);
        yeji = findViewById(R.id.yeji);
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // The extra must have been stored as a Long, because get() returns Object and the
            // value is cast and unboxed here.
            start_time = (Long) extras.get("start_time");
            if(start_time>0){
                loadData();
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }


    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.back:
               finish();
               break;
       }
    }
    /**
     * The token is read from SharedPreferences only while the field is blank, so later calls reuse
     * the value already loaded.
     */
    private void loadData() {
        if(StringUtils.isBlank(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Log.e("tag", TimeUitls.stampToYMD3(start_time));
        showLoading();
        Retrofit retrofitV2 = HttpUtils.getRetrofitV2();
        TMService tmService = retrofitV2.create(TMService.class);
        // The same formatted date string that is logged above is sent as the query parameter.
        Call<VipBean> call = tmService.getMemberSearch(token, TimeUitls.stampToYMD3(start_time));

        call.enqueue(new Callback<VipBean>() {
            @Override
            public void onResponse(Call<VipBean> call, Response<VipBean> response) {
                // The loading indicator is dismissed before the status is checked, so it closes
                // for every HTTP status, including those with no other handling.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    VipBean info = response.body();
                    if (info != null) {
                        int code1 = info.getCode();
                        // Body code 1 means data is present and 2 means no data, which only shows
                        // a toast; any other code leaves the view unchanged.
                        if (code1 == 1) {
                            content = info.getContent();
                            if("cn".equals(LanUtils.getLan())){
                                yeji.setText("查询业绩:"+info.getContent().getUser_kpi());
                            }else{
                                yeji.setText(" نەتىجىسىنى سۈرۈشتۈرۈش:"+info.getContent().getUser_kpi());
                            }

                            List<KpiListBean> list = content.getVip_list();
                            // The adapter is built on the first successful response only; later
                            // responses replace its contents through clear(list) instead of
                            // setting a new adapter.
                            if (adapter == null) {
                                adapter = new GroupQueryAdapter(MemberSearchActivity.this, list);

                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(list);
                            }
                        } else if (code1 == 2) {
                            ToastUtil.showL(context, "暂无数据");
                        }
                    }
                } else if (code == 401) {
                    // The 401 and 500 statuses only show toasts; any other non-200 status produces
                    // no message.
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<VipBean> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }
}
