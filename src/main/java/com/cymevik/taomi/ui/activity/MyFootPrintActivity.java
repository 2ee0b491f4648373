/*
 * Shows the signed-in user's footprint list from the server and lets the user clear it. findViews
 * binds the views and starts getData, which fetches the list with the stored token. A code of 1
 * builds the adapter once, and a code of 2 swaps the list for the empty view. clear sends the
 * adapter's ids with the "visit" argument and empties the adapter when the server answers code 1.
 * Both requests are kept in fields so that onDestroy can cancel whichever is still pending. The
 * edit button toggles a bottom action bar.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.MyFootAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.FootBean;
import com.cymevik.taomi.bean.FootContentBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFootPrintActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private RecyclerView recyclerView;
    /**
     * Whether the bottom edit bar is showing. It is flipped after each edit tap, so the button
     * label and the bar's visibility always change together.
     */
    private boolean isEdit = false;
    private TextView edit;
    private MyFootAdapter adapter;
    private View bottom_layout;
    /**
     * Read from SharedPreferences under "token" the first time getData or clear runs, then reused
     * by later requests.
     */
    private String token;
    /**
     * Kept so onDestroy can cancel the list request if it is still running.
     */
    private Call<FootBean> call;
    /**
     * Kept so onDestroy can cancel a pending clear request.
     */
    private Call<String> visit;
    private View bg_empty;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_myfootprint);
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        edit = findViewById(R.id.edit);
        bottom_layout = findViewById(R.id.bottom_layout);

        findViewById(R.id.clear).setOnClickListener(this);
        bg_empty = findViewById(R.id.bg_empty);

        TextView title = findViewById(R.id.title);
        // Any language other than "cn" replaces the layout's title with the literal below; "cn"
        // keeps the text from the layout.
        if (!"cn".equals(LanUtils.getLan())){
            title.setText("مېنىڭ ئىزىم");
        }
        // Loading starts only after every view is bound, because the callbacks write to
        // recyclerView and bg_empty.
        getData();
    }
    private void getData() {
        showLoading();
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        call = HttpUtils.getRetrofit().create(TMService.class).getFootList(token);
        call.enqueue(new Callback<FootBean>() {
            @Override
            public void onResponse(Call<FootBean> call, Response<FootBean> response) {
                dissLoading();
                int code = response.code();
                // The HTTP status is checked first, and only a 200 goes on to the server's own
                // code field inside the body.
                if (code == 200) {
                    FootBean body = response.body();
                    if (body != null) {
                        int miaoShu = body.getCode();
                        // 1 carries list content and 2 means there is nothing to show. Any other
                        // value changes nothing on screen.
                        if (miaoShu == 1) {
                            ArrayList<FootContentBean> content = body.getContent();
                            // The adapter is created only on the first successful response. If one
                            // already exists, the new content is not applied.
                            if (adapter == null) {
                                adapter = new MyFootAdapter(MyFootPrintActivity.this, content);
                                recyclerView.setAdapter(adapter);
                            }
                        } else if (miaoShu == 2){
                            recyclerView.setVisibility(View.GONE);
                            bg_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code == 401) {
                    // A 401 sends the user through re-login.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<FootBean> call, Throwable t) {
                // A call cancelled by onDestroy stops here, with no toast and no change to the
                // loading indicator.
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
        // Only calls that were enqueued are cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (visit != null && visit.isExecuted()) {
            visit.cancel();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {
        findViewById(R.id.back).setOnClickListener(this);
        edit.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        CheckBox plcheck = findViewById(R.id.allcheck);
        plcheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.edit:
                // The label shows the action the next tap will take.
                if (isEdit){
                    //取消编辑
                    edit.setText("编辑");
                    bottom_layout.setVisibility(View.GONE);
                }else {
                    edit.setText("取消编辑");
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                isEdit = !isEdit;
                break;
            case R.id.delete:
                // 删除
                ToastUtil.showS(this, "删除");
                break;
            case R.id.clear:
                // Clearing takes its ids from the adapter, so the tap does nothing until the first
                // successful load.
                if (adapter != null){
                    clear();
                }
                break;
            default:
                break;
        }
    }

    private void clear() {
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The adapter's id list is joined into one ids string for the request.
        List<String> list = adapter.getIDList();
        String ids = StringUtils.join(",", "", list);
        // Stored in visit before it is enqueued, so onDestroy can cancel it.
        visit = HttpUtils.getRetrofit().create(TMService.class).deleteCollectorLike(token, ids,"visit");
        visit.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body arrives as a raw String and is parsed here as JSON. Only a "code" of 1
                // empties the adapter. Other codes, blank bodies and parse errors all leave the
                // list unchanged.
                if (response.code() == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jsonobject = new JSONObject(body);
                            int code = jsonobject.getInt("code");
                            if (code == 1) {
                                adapter.clear();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
