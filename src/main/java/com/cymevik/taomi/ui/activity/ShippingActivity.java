/*
 * Shows the shipping trail for one order. findViews reads the "order_sn" extra from the launching
 * Intent and requests that order's shipping data with the stored token. The content of a
 * successful reply goes to a ViewLogicAdapter on a vertical RecyclerView. The pending call is kept
 * in a field so onDestroy can cancel it, and onFailure returns early on a cancelled call, so
 * nothing is touched after the screen is gone.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ViewLogicAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ShippingBean;
import com.cymevik.taomi.bean.ShippingContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看物流界面
 */
public class ShippingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Holds the request started by getData so onDestroy can cancel it.
     */
    private Call<ShippingBean> call;
    private String token;
    private ViewLogicAdapter adapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_viewlogics);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager must already be set, as it is just above, because the reply attaches
        // the adapter to this RecyclerView.
        getData(getIntent().getStringExtra("order_sn"));
    }

    private void getData(String order_sn) {
        showLoading();
        // The token is read from SharedPreferences only while the field is blank, so it is read
        // once and then reused.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        call = tmService.getShippingList(token, order_sn);
        call.enqueue(new Callback<ShippingBean>() {
            @Override
            public void onResponse(Call<ShippingBean> call, Response<ShippingBean> response) {
                dissLoading();
                int i = response.code();
                // The HTTP status is checked first. On 200 the body's own code chooses between
                // showing content (1) and the "no info" toast (any other value). 401 sends the
                // user to log in again, 500 shows the server error string, and any other status
                // only hides the loading indicator.
                if (i == 200) {
                    ShippingBean body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        if (code == 1) {
                            ShippingContentBean content = body.getContent();
                            if (content != null) {
                                // The adapter is created only once, so a later successful reply
                                // would leave the first content in place.
                                if (adapter == null) {
                                    adapter = new ViewLogicAdapter(context, content);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } else {
                            ToastUtil.showL(context,"暂无信息");
                        }
                    }
                }else if(i==401){
                    Utils.reLogion(context);
                }else if(i==500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ShippingBean> call, Throwable t) {
                // A cancelled call here is the one cancelled in onDestroy, so it returns before
                // hiding the loading indicator or toasting on a finished activity.
                if (call.isCanceled()) {
                    return;
                }
                dissLoading();
                ToastUtil.showL(context, "网络错误，请稍后重试");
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
    protected void onDestroy() {
        super.onDestroy();
        // The call is cancelled only once enqueue has run, which isExecuted reports.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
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
