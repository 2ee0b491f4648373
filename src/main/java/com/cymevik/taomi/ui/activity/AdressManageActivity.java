/*
 * Shows the user's address list. Each onResume fetches it again with getUserAdress, so returning
 * from the add-address screen shows the new entry. A body code of 1 shows the list, and a code of
 * 2 hides it and shows the empty-state view. The adapter is created on the first successful load
 * and given new lists afterwards. The type extra read at startup is only forwarded to the adapter.
 * The latest call is kept so onDestroy can cancel it.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.AdressManageAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.AdressBean;
import com.cymevik.taomi.bean.AdressListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdressManageActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;

    private AdressManageAdapter adapter;
    /**
     * Holds the intent extra "type", or -1 when the extra is absent. Its only use is as the third
     * argument of the AdressManageAdapter constructor.
     */
    private int type;
    /**
     * Filled from shared preferences on the first getData and reused on later refreshes.
     */
    private String token;
    private View bg_empty;
    /**
     * Replaced on every getData, so onDestroy can cancel only the most recent request.
     */
    private Call<AdressBean> call;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_adressmanage);
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        bg_empty = findViewById(R.id.bg_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView title = (TextView) findViewById(R.id.title);
        String lan = LanUtils.getLan();
        // Any language value other than "cn" replaces the layout's title with the
        // alternative-language text. The value is read once, when the views are found.
        if (!"cn".equals(lan)) {
            title.setText("باشقۇرۇش ئادرىسى");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void setViews() {

    }

    /**
     * 获取地址列表数据
     */
    private void getData() {
        showLoading();
        // The token is read only while the field is empty, so later refreshes reuse the value
        // cached by this instance.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        call = service.getUserAdress(token);
        call.enqueue(new Callback<AdressBean>() {
            @Override
            public void onResponse(Call<AdressBean> call, Response<AdressBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    AdressBean bean = response.body();
                    if (bean != null) {
                        int status = bean.getCode();
                        if (status == 1) {// 请求成功,获取到数据
                            // Switches back from the empty view when an earlier status-2 reply had
                            // hidden the list.
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                bg_empty.setVisibility(View.GONE);
                            }
                            ArrayList<AdressListBean> list = bean.getContent();
                            // The adapter is built once and then receives new data through
                            // clear(list), so the RecyclerView keeps the same adapter across
                            // refreshes.
                            if (adapter == null) {
                                adapter = new AdressManageAdapter(((AdressManageActivity)
                                        context), list, type);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.clear(list);
                            }
                        } else if (status == 2) {// 未获取到用户相关地址信息
                            // Status 2 means no addresses. Any other status, or a null body,
                            // leaves the current views unchanged.
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {
                    // A 401 sends the user through Utils.reLogion instead of showing a toast.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<AdressBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has run, so this also reaches calls that have already
        // completed; cancelling those has no effect.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.add:// 添加新地址
                // No result is awaited here, because the list refreshes through onResume when this
                // screen returns to the front.
                startActivity(new Intent(this, AddAdressActivity.class));
                break;
        }
    }
}
