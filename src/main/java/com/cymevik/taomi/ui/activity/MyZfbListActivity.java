/*
 * Lists the entries that getZfbList returns for the stored token and hands the tapped one back to
 * the caller as an activity result. The list is fetched again in every onResume, so entries added
 * in AddZfbActivity appear on return. A response status of 2 switches to the empty view, and
 * status 1 fills the list.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyZfbListAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ZfbBean;
import com.cymevik.taomi.bean.ZfbListBean;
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

public class MyZfbListActivity extends BaseActivity implements View.OnClickListener, ZfbClickListener {

    private RecyclerView recyclerView;
    private MyZfbListAdapter adapter;
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_myzfblist);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bg_empty = findViewById(R.id.bg_empty);
        // Loading is shown only here. Later refreshes from onResume run without it, but every
        // response or failure still dismisses it.
        showLoading();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the list each time the screen comes back to the
        // foreground, including after AddZfbActivity closes.
        getData();
    }

    private String token;

    private void getData() {
        // The token is read from preferences once, then kept for later refreshes.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        service.getZfbList(token).enqueue(new Callback<ZfbBean>() {
            @Override
            public void onResponse(Call<ZfbBean> call, Response<ZfbBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    ZfbBean zfbBean = response.body();
                    if (null != zfbBean) {
                        int status = zfbBean.getStatus();
                        // Status 2 hides the list and shows bg_empty. Status 1 brings the list
                        // back only if it was hidden. Any other status changes nothing.
                        if (status == 2) {
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        } else if (status == 1) {
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                bg_empty.setVisibility(View.GONE);
                            }
                            List<ZfbListBean> list = zfbBean.getData();
                            // The first successful load creates the adapter and registers this
                            // activity as its click listener. Later loads pass the new list to
                            // adapter.clear.
                            if (adapter == null) {
                                adapter = new MyZfbListAdapter(list, context);
                                adapter.setListener(MyZfbListActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(list);
                            }
                        }
                    }
                } else if (code == 401) {
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ZfbBean> call, Throwable t) {
                dissLoading();
                // A network failure shows the same server-error toast as an HTTP 500.
                ToastUtil.showL(context, getString(R.string.servererror));

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                // No result is expected back; onResume reloads the list when this screen returns.
                Intent intent = new Intent(this, AddZfbActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void click(ZfbListBean bean) {
        Intent intent = new Intent();
        intent.putExtra("name", bean.getName());
        intent.putExtra("code", bean.getIdentity());
        intent.putExtra("id", bean.getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
