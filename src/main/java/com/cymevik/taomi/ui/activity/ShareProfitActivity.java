/*
 * Shows an income list for the value passed in the "time" intent extra. findViews sets the screen
 * title, reads the extra and calls getData, which sends getIncomeDetail with the stored token,
 * that value and the fixed argument 2. A body code 1 reply writes the total into total_money and
 * fills the list, and shows the empty placeholder when the list has no entries; body code 2 shows
 * only the placeholder. HTTP 401 calls Utils.reLogion and HTTP 500 shows a toast. onDestroy
 * cancels the request if it was started.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ShareIncomeAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Income_logBean;
import com.cymevik.taomi.bean.ZiXingBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareProfitActivity extends BaseActivity implements View.OnClickListener {

   private RecyclerView recyclerView;
    private ShareIncomeAdapter adapter;
    /**
     * Taken from the launching Intent's "time" extra. It is null if the caller set none, and it is
     * passed to the request unchanged.
     */
    private String time;
    /**
     * Read from SharedPreferences on the first request that finds it empty.
     */
    private String token;
    private Call<ZiXingBean> call;
    /**
     * Placeholder shown in place of the list when there is no income data.
     */
    private View bg_empty;
    private TextView total_money;
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_recommendprofit);
    }

    @Override
    protected void findViews() {
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView)findViewById(R.id.title)).setText("分享收益");
        time=getIntent().getStringExtra("time");
        bg_empty=findViewById(R.id.bg_empty);
        total_money=findViewById(R.id.total_money);
        getData();
    }

    private void getData() {
        if (StringUtils.isEmpty(token)){
            token= SharedPreferencesUtil.getInstance().getString("token");
        }
        // The third argument is fixed at 2 for this screen.
        call= HttpUtils.getRetrofit().create(TMService.class).getIncomeDetail(token,time,2);
        call.enqueue(new Callback<ZiXingBean>() {
            @Override
            public void onResponse(Call<ZiXingBean> call, Response<ZiXingBean> response) {
                int code=response.code();
                if (code==200){
                    ZiXingBean body= response.body();
                    if (body!=null){
                        int i=body.getCode();
                        if (i==1){
                            // The total and the list both come from the same content object of one
                            // response.
                            total_money.setText("总业绩: "+body.getContent().getTotal_money());
                            ArrayList<Income_logBean> list=body.getContent().getIncome_log();
                            // An empty list shows the placeholder, but the adapter below is still
                            // created or refreshed with that empty list.
                            if (list.size()==0){
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                            }

                            // The first reply creates and attaches the adapter; later replies
                            // would pass their list to clear(list) on the same adapter.
                            if (adapter==null){
                                adapter=new ShareIncomeAdapter(ShareProfitActivity.this,list);
                                recyclerView.setAdapter(adapter);
                            }else {
                                adapter.clear(list);
                            }

                        }else if (i==2){
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);

                        }
                    }
                }else if (code==401){
                    Utils.reLogion(context);
                }else if (code==500){
                    ToastUtil.showL(context,getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ZiXingBean> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel is called only for a request that has already been enqueued, so no callback
        // updates the views after the screen is destroyed.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
