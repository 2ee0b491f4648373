/*
 * Lists flash-sale activities: when the views are found it shows a loading indicator, requests the
 * list with the stored token, and sets a new RushToBuyAdapter over the reply's content on the
 * vertical RecyclerView.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.RushToBuyAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.RushBuyBean;
import com.cymevik.taomi.bean.RushBuyListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RushToBuyActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_rushtobuy);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request starts as soon as the list is set up, so the adapter is attached only after
        // the reply arrives.
        getData();
    }

    private void getData() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        // The token is read fresh from preferences on each call and is not kept in a field.
        Call<RushBuyBean> call = HttpUtils.getRetrofit().create(TMService.class).getRushBuyLsit(token);
        call.enqueue(new Callback<RushBuyBean>() {
            @Override
            public void onResponse(Call<RushBuyBean> call, Response<RushBuyBean> response) {
                // The loading indicator is dismissed here and in onFailure.
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    RushBuyBean body = response.body();
                    if (null != body) {
                        int code1 = body.getCode();
                        // Code 1 replaces the adapter with one built from the reply's content; any
                        // other code shows the server's message in a dialog instead.
                        if (code1 == 1) {
                            ArrayList<RushBuyListBean> content = body.getContent();
                            RushToBuyAdapter rushToBuyAdapter = new RushToBuyAdapter(context, content);
                            recyclerView.setAdapter(rushToBuyAdapter);

                        }else {
                            new MaterialDialog.Builder(context)
                                    .title("提示")
                                    .positiveText("确定")
                                    .content(body.getMsg())
                                    .positiveColor(getResources().getColor(R.color.black)).show();
                        }
                    }

                } else if (code == 401) {
                    // A 401 sends the user to log in again; other HTTP codes apart from 500 show
                    // nothing.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<RushBuyBean> call, Throwable t) {
                dissLoading();
                // Network failures show the same server-error text as an HTTP 500.
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }

    /**
     * Nothing is set here, since all view setup happens in findViews.
     */
    @Override
    protected void setViews() {

    }

    /**
     * Left empty because the only listener, on the back button, is attached in findViews.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

}
