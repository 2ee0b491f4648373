/*
 * Shows one of two server lists on one screen, chosen with two tab labels. Type 0 loads a
 * commission list into FenRunAdapter, and type 1 loads a points list into YujiShouyiAdapter.
 * findViews wires up the tabs, sets the RecyclerView's layout manager and makes the first request
 * with type 0. Each tab click recolours both labels, updates type and calls getData again, which
 * reads type to pick the endpoint, so type must be set before getData runs. Both responses are
 * handled the same way: a non-empty list is shown, otherwise the empty views are shown; a 401
 * sends the user to log in and a 500 shows a toast.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.FenRunAdapter;
import com.cymevik.taomi.adapter.YujiShouyiAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.FenrunTotalBean;
import com.cymevik.taomi.bean.FenunBean;
import com.cymevik.taomi.bean.YujiShouyiBean;
import com.cymevik.taomi.bean.YujiShouyiTotalBean;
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

/**
 * 预计收益
 */


public class YujiShouyiActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout emptyView;
    private TextView title;
    private TextView yujifenrun;
    private TextView yujijifen;
    private ImageView bg_empty;
    private RecyclerView recyclerView;
    private FenRunAdapter adapter;
    private YujiShouyiAdapter adapter2;
    /**
     * Holds the commission request so onDestroy can cancel it. It is reassigned on every type-0
     * fetch.
     */
    private Call<FenrunTotalBean> call;
    /**
     * Cached login token, read from SharedPreferences on the first fetch and reused afterwards.
     */
    private String token;
    /**
     * Holds the points request for type 1. It is kept apart from call because the two requests
     * have different response types.
     */
    private Call<YujiShouyiTotalBean> call2;
    /**
     * Picks both the endpoint used in getData and the adapter built for the result. Only 0 and 1
     * start a request.
     */
    private int type = 0;//默认0 预计分润 1 预计积分

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_yuji_shouyi);
    }

    @Override
    protected void findViews() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        title = (TextView) findViewById(R.id.title);
        bg_empty = (ImageView) findViewById(R.id.bg_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        yujifenrun = (TextView) findViewById(R.id.yujifenrun);
        yujijifen = (TextView) findViewById(R.id.yujijifen);

        // Any language other than "cn" gets the alternate label text. The Chinese labels are used
        // only for "cn".
        String lan = LanUtils.getLan();
        if (!"cn".equals(lan)) {
            yujifenrun.setText("\u0645\u06c6\u0644\u0686\u06d5\u0631\u062f\u0649\u0643\u0649 \u067e\u0627\u064a\u062f\u0649\u062f\u0649\u0646 \u062a\u06d5\u06ad \u0628\u06d5\u06be\u0631\u0649\u0645\u06d5\u0646 \u0628\u0648\u0644\u06c7\u0634");
            yujijifen.setText("\u0645\u06c6\u0644\u0686\u06d5\u0631\u0644\u06d5\u0646\u06af\u06d5\u0646 \u0646\u06c7\u0642\u062a\u0649\u0644\u0627\u0631");

        } else {
            yujifenrun.setText("预计分润");
            yujijifen.setText("预计积分");
        }

        yujifenrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Red marks the active tab, and the other tab is reset to black so only one looks
                // selected.
                yujifenrun.setTextColor(getResources().getColor(R.color.red));
                yujijifen.setTextColor(getResources().getColor(R.color.black));
                // type changes before getData so the new request uses the matching endpoint.
                type = 0;
                getData();
            }
        });

        yujijifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yujifenrun.setTextColor(getResources().getColor(R.color.black));
                yujijifen.setTextColor(getResources().getColor(R.color.red));
                type = 1;
                getData();
            }
        });

        // The layout manager has to be set before a response attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load uses the default type 0.
        getData();
    }

    /**
     * Shows the loading indicator and fetches the list for the current type. The indicator is
     * hidden in onResponse and onFailure, so every callback path starts with dissLoading.
     */
    private void getData() {
        showLoading();
        // SharedPreferences is read only when the token is empty or missing; later tab switches
        // reuse the cached token.
        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        if (type == 0) {
            call = HttpUtils.getRetrofit().create(TMService.class).getPreCommissionList(token);
            call.enqueue(new Callback<FenrunTotalBean>() {
                @Override
                public void onResponse(Call<FenrunTotalBean> call, Response<FenrunTotalBean> response) {
                    dissLoading();
                    int code = response.code();
                    // The HTTP status is checked first. Only a 200 response has the code inside
                    // its body inspected.
                    if (code == 200) {
                        FenrunTotalBean body = response.body();
                        if (body != null) {
                            int code1 = body.getCode();
                            // Body code 1 means data is present. Code 2 is treated as no data and
                            // shows the empty views. Any other body code leaves the views as they
                            // were.
                            if (code1 == 1) {
                                ArrayList<FenunBean> list = body.getList();
                                // Every response creates a new adapter that replaces whatever the
                                // other tab attached. For example, going from points back to
                                // commission swaps YujiShouyiAdapter out for FenRunAdapter.
                                if (list.size() > 0) {
                                    // type is passed so the adapter knows which list it renders;
                                    // in this branch it is always 0.
                                    adapter = new FenRunAdapter(YujiShouyiActivity.this, list,type);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    bg_empty.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    bg_empty.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else if (code1 == 2) {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (code == 401) {
                        // A 401 means the session is no longer accepted, so the user is sent to
                        // log in again.
                        Utils.reLogion(context);
                    } else if (code == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<FenrunTotalBean> call, Throwable t) {
                    dissLoading();
                    // A cancelled call, such as the one cancelled in onDestroy, fails without
                    // showing the error toast.
                    if (!call.isCanceled()) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }
            });
        } else if (type == 1) {
            // Same flow as the commission branch, but with the points endpoint and
            // YujiShouyiAdapter, which takes no type argument.
            call2 = HttpUtils.getRetrofit().create(TMService.class).getPointsList(token);
            call2.enqueue(new Callback<YujiShouyiTotalBean>() {
                @Override
                public void onResponse(Call<YujiShouyiTotalBean> call, Response<YujiShouyiTotalBean> response) {
                    dissLoading();
                    int code = response.code();
                    if (code == 200) {
                        YujiShouyiTotalBean body = response.body();
                        if (body != null) {
                            int code1 = body.getCode();
                            if (code1 == 1) {
                                ArrayList<YujiShouyiBean> list = body.getList();
                                if (list.size() > 0) {
                                    adapter2 = new YujiShouyiAdapter(YujiShouyiActivity.this, list);
                                    recyclerView.setAdapter(adapter2);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    bg_empty.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    bg_empty.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else if (code1 == 2) {
                                recyclerView.setVisibility(View.GONE);
                                bg_empty.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (code == 401) {
                        Utils.reLogion(context);
                    } else if (code == 500) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }

                @Override
                public void onFailure(Call<YujiShouyiTotalBean> call, Throwable t) {
                    dissLoading();
                    if (!call.isCanceled()) {
                        ToastUtil.showL(context, getString(R.string.servererror));
                    }
                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request that has already been enqueued is cancelled. Its onFailure then sees
        // isCanceled and skips the toast.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

}
