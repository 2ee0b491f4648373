/*
 * Shows the user's cash entries, fetched with getCashList and drawn through CashDetailAdapter.
 * When the adapter reports a button tap, button id 1 opens CashApplyActivity for that item and any
 * other id opens GetCashListActivity. The list is requested from setViews and again in every
 * onResume, so returning from a withdrawal reloads it. HTTP 401 sends the user to login and 500
 * shows a server error toast.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.CashDetailAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.CashDetailBean;
import com.cymevik.taomi.http.FFResponse;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LogUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashDetailActivity extends BaseActivity {
    private static final String TAG = CashDetailActivity.class.getSimpleName();

    private RecyclerView mList;
    private CashDetailAdapter mAdapter;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_cash_detail);
    }

    @Override
    protected void findViews() {
        // The adapter is created here, before setViews calls initData, so the response callback
        // always has an adapter to fill.
        mAdapter = new CashDetailAdapter(this, new CashDetailAdapter.ItemListener() {
            @Override
            public void btnClick(CashDetailBean item, int id) {

                // Button id 1 passes the item's id as the "id" extra, which CashApplyActivity
                // reads into rewardsId. Every other id opens the record list instead.
                if(id == 1){
                    navigationCashApply(item.getId());
                }else{
                    navigationCashRow(item.getId());
                }
            }
        });
        mList = (RecyclerView) findViewById(R.id.mList);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);

    }

    @Override
    protected void setViews() {

        initData();
    }

    @Override
    protected void setListener() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.w(TAG, "onResume: ");
        // onResume runs each time this screen comes back to the front, so the list is requested
        // again after CashApplyActivity finishes.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.w(TAG, "onPause: ");
    }

    protected void initData() {

        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService requestService = HttpUtils.getRetrofitV2().create(TMService.class);
        Call<FFResponse<List<CashDetailBean>>> call = requestService.getCashList(token, 1);
        call.enqueue(new Callback<FFResponse<List<CashDetailBean>>>() {
            @Override
            public void onResponse(Call<FFResponse<List<CashDetailBean>>> call, Response<FFResponse<List<CashDetailBean>>> response) {

                dissLoading();
                int code = response.code();
                LogUtils.w(TAG, "onResponse - code: " + code);
                if(code == 200)  { //成功
                    FFResponse<List<CashDetailBean>> body = response.body();
                    LogUtils.w(TAG, "onResponse - body: " + body);
                    if(null != body){

                        int state = body.getCode();
                        LogUtils.w(TAG, "onResponse - getCode: " + state);
                        if(state == 1){
                            List<CashDetailBean> list = body.getContent();
                            LogUtils.w(TAG, "列表: " + list);
                            if(null != mAdapter){
                                // The whole list from each successful response goes to addData;
                                // the adapter decides how it merges with rows already shown.
                                mAdapter.addData(list);
                            }
                        }
                    }
                } else if(code == 401){ //重新登陆
                    // HTTP 401 sends the user to login. Other statuses apart from 500 are ignored,
                    // as is a body code other than 1.
                    Utils.reLogion(context);
                }else if(code == 500){ //服务器错误
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }
            @Override
            public void onFailure(Call<FFResponse<List<CashDetailBean>>> call, Throwable t) {
                // A failed request only calls dissLoading, and the rows already shown stay as they
                // are.
                dissLoading();
            }
        });

    }


    /**
     * 提现申请
     */
    protected void navigationCashApply(int id){

        Intent intent = new Intent();
        intent.setClass(this, CashApplyActivity.class);
        intent.putExtra("id", id);

        // The apply screen is started without asking for a result; any change shows up through the
        // reload in onResume.
        startActivity(intent);
    }

    /**
     * 提现记录
     */
    protected void navigationCashRow(int id){

        Intent intent = new Intent();
        intent.setClass(this, GetCashListActivity.class);
        intent.putExtra("type", 1);

        startActivity(intent);
    }
}
