/*
 * Lists the user's bank cards. When opened with type extra 1, it works as a picker that returns
 * the tapped card to the caller. getData fetches the list with the stored token on every onResume,
 * so the list is reloaded after the add button's AddBankCardActivity returns. Body code 2 swaps
 * the RecyclerView for the empty placeholder; code 1 restores the list and fills a
 * MyBankCardAdapter that is created once and then reused. The pending request is kept in the call
 * field so onDestroy can cancel it, and onFailure returns early for that cancellation.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyBankCardAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.BankCardBean;
import com.cymevik.taomi.bean.NewBankBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Holds the most recent list request; each getData call overwrites it, so onDestroy can only
     * cancel the latest one.
     */
    private Call<NewBankBean> call;
    private MyBankCardAdapter adapter;
    private String token;//登录的token
    /**
     * Value of the "type" Intent extra, defaulting to 0; only 1 turns item taps into a selection
     * that finishes the activity with a result.
     */
    private int starttype;
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_mybankcard);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        starttype = getIntent().getIntExtra("type",0);
        bg_empty = findViewById(R.id.bg_empty);
        TextView title = findViewById(R.id.title);
        if(!"cn".equals(LanUtils.getLan())){
            title.setText("مېنىڭ بانكا كارتام");
        }
        // The loading indicator is shown once, here, while the first getData call from onResume is
        // pending; later refreshes reach dissLoading without showing it again.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on each return to this screen, so every resume issues a
        // new list request.
        getData();
    }

    private void getData() {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        Retrofit retrofit = HttpUtils.getRetrofit();
        TMService tmService = retrofit.create(TMService.class);
        call = tmService.getBankList(token);
        call.enqueue(new Callback<NewBankBean>() {
            @Override
            public void onResponse(Call<NewBankBean> call, Response<NewBankBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    NewBankBean info = response.body();
                    if (info != null) {
                        int code1 = info.getCode();
                        if (code1 == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        } else if (code1 == 1) {
                            // Visibility is switched back only when an earlier code-2 response hid
                            // the list, so an ordinary refresh leaves both views as they are.
                            if(recyclerView.getVisibility()== View.GONE){
                                recyclerView.setVisibility(View.VISIBLE);
                                bg_empty.setVisibility(View.GONE);
                            }
                            ArrayList<BankCardBean> list = info.getContent();
                            if (adapter == null) {
                                adapter = new MyBankCardAdapter(context, list);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View view) {
                                        if(starttype == 1){
                                            BankCardBean bankCardBean = list.get(position);
                                            // The result Intent carries realname, card_code and id
                                            // back to the caller; with any type other than 1, a
                                            // tap does nothing.
                                            Intent intent = new Intent();
                                            intent.putExtra("realname",bankCardBean.getRealname());
                                            intent.putExtra("card_code",bankCardBean.getCard_code());
                                            intent.putExtra("id",bankCardBean.getId());
                                            MyBankCardActivity.this.setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public boolean OnItemLongClick(int position, View view) {
                                        // Returning false leaves long presses unhandled.
                                        return false;
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(list);
                            }
                        }
                    }
                }else if(code == 401){
                    // A 401 status hands control to Utils.reLogion instead of showing a toast.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<NewBankBean> call, Throwable t) {
                // The cancel issued in onDestroy also ends up here; returning early avoids
                // touching the loading view or showing a toast for a screen that is already
                // closing.
                if (call.isCanceled()) {
                    return;
                }
                dissLoading();
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has run, so only a request that was actually started
        // gets cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                startActivity(new Intent(this,AddBankCardActivity.class));
                break;
        }
    }
}
