/*
 * Shows the user's shopping cart with its totals, a select-all box and a grid of recommended
 * goods, all loaded through Retrofit calls that send the stored login token. getData fetches the
 * cart list and getUpdate fetches the totals, and both run whenever the fragment is resumed while
 * shown or becomes unhidden. Views are looked up in setListener, and the activity is captured in
 * onAttach; the asynchronous callbacks then write into those views. The cart adapter is handed
 * this fragment, and getUpdate and allcheckBox are public for it. Settlement opens the order form
 * only when the adapter reports a non-zero list size.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.RecommendAdapter;
import com.cymevik.taomi.adapter.ShoppingCarAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.RecommendBean;
import com.cymevik.taomi.bean.ShopCarBean;
import com.cymevik.taomi.bean.ShopCarDataBean;
import com.cymevik.taomi.bean.UpdateCarBean;
import com.cymevik.taomi.bean.UpdateCarDataBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnItemClickListener;
import com.cymevik.taomi.ui.activity.FillGoodsOrderActivity;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingcarFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView recyclerView;
    /**
     * Created on the first non-empty cart response and reused after that; while it is null,
     * onClick and the select-all handler treat the cart as having nothing to act on.
     */
    private ShoppingCarAdapter adapter;
    /**
     * Read from SharedPreferences under "token" by each request method while it is still blank,
     * then kept for later requests.
     */
    private String token;
    /**
     * Cached by showAlert so that later alerts only swap the message text.
     */
    private MaterialDialog.Builder builder;
    private boolean isGetData = false;//数据是否成功获取
    private Activity activity;
    private TextView sum;//总计价格
    private TextView save;//节省多少
    public CheckBox allcheckBox;//全选按钮
    /**
     * Placeholder shown in place of recyclerView when the cart has no items.
     */
    private View empty;
    private RecyclerView recommend_recyler;

    @Override
    protected void initView(Bundle arg0) {
        setContentView(R.layout.fragment_shoppingcar);
        // The recommendation request starts here, but its result is bound in the callback to
        // recommend_recyler, the two-column grid set up in setListener.
        getRecomendData();
    }

    @Override
    protected void processLogic(Bundle arg0) {

    }

    private void getRecomendData() {
        // The token is loaded only while it is blank, so a token read once is reused by every
        // later request from this fragment.
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).getRecommend(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Only HTTP 200 with a non-blank body is parsed; other codes and network failures
                // leave the recommendation grid empty without notice.
                if (code == 200) {
                    final String json = response.body();
                    if (StringUtils.isNotBlank(json)) {
                        try {
                            // The body is a bare JSON array that Gson parses into RecommendBean
                            // items; a parse error or anything else thrown while binding shows a
                            // toast instead of crashing.
                            final ArrayList<RecommendBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<RecommendBean>>() {
                            }.getType());
                            RecommendAdapter adapter = new RecommendAdapter(activity, list);
                            recommend_recyler.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void OnItemClick(int position, View view) {
                                    // The click position indexes the same list that was given to
                                    // the adapter, and the goods detail page opens for that item's
                                    // goods_id.
                                    RecommendBean recommendBean = list.get(position);
                                    GoodsDetialActivity.start(activity, recommendBean.getGoods_id());
                                }

                                @Override
                                public boolean OnItemLongClick(int position, View view) {
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            ToastUtil.showL(activity, "推荐模块异常");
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
    protected void setListener() {
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        // The cart is a vertical list, while recommendations use a two-column grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        sum = (TextView) mContentView.findViewById(R.id.sum);
        save = (TextView) mContentView.findViewById(R.id.save);
        TextView settlement = (TextView) mContentView.findViewById(R.id.settlement);
        settlement.setOnClickListener(this);
        allcheckBox = (CheckBox) mContentView.findViewById(R.id.ck_chose);
        empty = mContentView.findViewById(R.id.empty);
        allcheckBox.setOnCheckedChangeListener(this);
        recommend_recyler = (RecyclerView) mContentView.findViewById(R.id.recommend_recyler);
        recommend_recyler.setLayoutManager(new GridLayoutManager(activity, 2));

        // For any language other than "cn", the title, select-all, settlement, total and saving
        // labels are overwritten with fixed strings held in the code rather than in string
        // resources.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = (TextView) mContentView.findViewById(R.id.title);
            title.setText("\u00a0\u0645\u0627\u0644 \u0633\u06d0\u062a\u0649\u06cb\u06d0\u0644\u0649\u0634 \u06be\u0627\u0631\u06cb\u0649\u0633\u0649");
            allcheckBox.setText("\u06be\u06d5\u0645\u0645\u0649\u0646\u0649 \u062a\u0627\u0644\u0644\u0627\u0634");
            settlement.setText("\u06be\u06d0\u0633\u0627\u0628\u0627\u062a  \u0642\u0649\u0644\u0649\u0634");
            TextView zongji = (TextView) mContentView.findViewById(R.id.zongji);
            zongji.setText("\u062c\u06d5\u0645\u0626\u0649\u064a");
            TextView jiesheng = (TextView) mContentView.findViewById(R.id.jiesheng);
            jiesheng.setText("\u0626\u0649\u0642\u062a\u0649\u0633\u0627\u062f \u0642\u0649\u0644\u0645\u0627\u0642");
        }
    }

    //购物车项目改变，修改购物车
    public void getUpdate(Map<String, String> map) {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The map is sent as the update parameters: an empty map only asks for the current totals,
        // while onCheckedChanged sends "all" as "1" or "0".
        HttpUtils.getRetrofit().create(TMService.class).updateCart(token, map).enqueue(new Callback<UpdateCarBean>() {
            @Override
            public void onResponse(Call<UpdateCarBean> call, Response<UpdateCarBean> response) {
                int code = response.code();
                if (code == 200) {
                    UpdateCarBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Totals are shown only when the body's own code is 1; total_fee goes to
                        // sum and goods_fee goes to save, each prefixed with " : ¥ ".
                        if (code1 == 1) {
                            UpdateCarDataBean data = body.getData();
                            if (data != null) {
                                sum.setText(" : ¥ " + data.getTotal_fee());
                                save.setText(" : ¥ " + data.getGoods_fee());
                            }
                        }
                    }
                } else if (code == 401) {
                    // Here a 401 only shows a toast, whereas getData sends the user to log in
                    // again.
                    ToastUtil.showL(activity, activity.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<UpdateCarBean> call, Throwable t) {

            }
        });
    }

    //刷新购物车
    private void getData() {
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).getCarList(token).enqueue(new Callback<ShopCarBean>() {
            @Override
            public void onResponse(Call<ShopCarBean> call, Response<ShopCarBean> response) {
                int code = response.code();
                if (code == 200) {
                    ShopCarBean shopCarBean = response.body();
                    if (shopCarBean != null) {
                        int code1 = shopCarBean.getCode();
                        if (code1 == 1) {
                            final ArrayList<ShopCarDataBean> list = shopCarBean.getData();
                            // An empty list hides the cart and shows the placeholder; each
                            // visibility is changed only when it differs from the target state.
                            if (list.size() == 0) {//空值
                                if (recyclerView.getVisibility() == View.VISIBLE) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                                if (empty.getVisibility() == View.GONE) {
                                    empty.setVisibility(View.VISIBLE);
                                }
                            } else {//数据不为空

                                if (recyclerView.getVisibility() == View.GONE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (empty.getVisibility() == View.VISIBLE) {
                                    empty.setVisibility(View.GONE);
                                }
                                // The first non-empty response builds the adapter with the token
                                // and this fragment; later responses pass the new list to
                                // adapter.clear(list) and keep the same adapter and click
                                // listener.
                                if (adapter == null) {
                                    adapter = new ShoppingCarAdapter(activity, list, token, ShoppingcarFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    if (adapter.isAllSel()) {
                                        // This setChecked call is not a user press, so
                                        // onCheckedChanged ignores it and no "all" update is sent
                                        // back to the server.
                                        allcheckBox.setChecked(true);
                                    }
                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(int position, View view) {
                                            // The listener reads from the list captured when the
                                            // adapter was first built.
                                            ShopCarDataBean shopCarDataBean = list.get(position);
                                            GoodsDetialActivity.start(activity, shopCarDataBean.getGoods_id());

                                        }

                                        @Override
                                        public boolean OnItemLongClick(int position, View view) {
                                            return false;
                                        }
                                    });

                                } else {

                                    adapter.clear(list);
                                    if (adapter.isAllSel()) {
                                        allcheckBox.setChecked(true);
                                    }
                                }
                            }
                        } else if (code1 == 0) {//没有数据
                            if (adapter != null) {
                                adapter.clear();
                                if (allcheckBox.isChecked()) {
                                    allcheckBox.setChecked(false);
                                }
                            }
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            if (empty.getVisibility() == View.GONE) {
                                empty.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                } else if (code == 401) {
                    // An expired session on the cart list is handed to Utils.reLogion with the
                    // activity.
                    Utils.reLogion(activity);
                } else if (code == 500) {
                    ToastUtil.showL(activity, activity.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<ShopCarBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settlement:
                // A null adapter and a list size of 0 both block settlement with the same alert;
                // otherwise the order form opens with action "cart".
                if (adapter != null) {
                    if (adapter.getListSize() == 0) {
                        showAlert(activity, "请先选择商品");
                    } else {
                        Intent intent = new Intent(activity, FillGoodsOrderActivity.class);
                        intent.putExtra("action", "cart");
                        startActivity(intent);
                    }
                } else {
                    showAlert(activity, "请先选择商品");
                }
                break;
        }
    }

    private void showAlert(Context context, String content) {
        // The builder is created once, with the first context given, and after that only its
        // content is replaced; repeated alerts therefore keep the same title, black button and
        // non-cancelable setting.
        if (builder == null) {
            builder = new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .content(content)
                    .positiveColor(getResources().getColor(R.color.black))
                    .cancelable(false);

        } else {
            builder.content(content);
        }
        builder.show();
    }

    @Override
    public void onResume() {
        // Data is refreshed only while the fragment is shown; a hidden fragment refreshes later in
        // onHiddenChanged, and the empty map asks getUpdate for totals only.
        if (!isHidden()) {//显示状态,刷新数据
            getData();
            HashMap<String, String> map = new HashMap<>();
            getUpdate(map);

        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads both the cart list and the totals, just as onResume does.
        if (!hidden) {

            final HashMap<String, String> map = new HashMap<>();
            getData();
            getUpdate(map);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed separates a user tap from the setChecked calls made in getData, so only a real
        // tap changes the selection and posts "all".
        if (allcheckBox.isPressed()) {
            if (adapter != null) {
                // Checked selects every row in the adapter and sends all=1; unchecked clears the
                // selection and sends all=0. In both cases getUpdate then shows the new totals
                // returned by the server.
                if (b) {
                    adapter.allSelected();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("all", String.valueOf(1));
                    getUpdate(map);
                } else {
                    adapter.cancelAllSelected();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("all", String.valueOf(0));
                    getUpdate(map);
                }
            }
        }
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept for building views, adapters, intents and toasts inside the
        // asynchronous callbacks.
        this.activity = activity;
    }

}
