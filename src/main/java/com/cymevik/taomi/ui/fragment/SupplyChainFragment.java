/*
 * Shows a paged two-column grid of goods for one category, whose id and image come from the
 * fragment arguments. setListener attaches an endless-scroll listener and loads the first page
 * when an id was given. Each later scroll to the end raises page and loads the next page, and
 * isLoadmore keeps only one such request pending. The first successful response creates the
 * adapter and makes its first item span both columns; later responses are appended.
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.SupplyChainAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.Cate_Bean;
import com.cymevik.taomi.bean.Cate_GoodsListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.EndlessRecyclerOnScrollListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyChainFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private Activity activity;
    private int id;//分类id
    private String img;//分类图片
    /**
     * Zero-based page index sent with each request; it is incremented before every load-more
     * request.
     */
    private int page = 0;
    private GridLayoutManager gridLayoutManager;
    private SupplyChainAdapter adapter;
    /**
     * True while a load-more request is pending; every response and every failure clears it so
     * that scrolling can request the next page.
     */
    private boolean isLoadmore = false;

    @Override
    protected void initView(Bundle arg0) {
        setContentView(R.layout.fragment_supplychain);
        Bundle bundle = getArguments();

        if (bundle != null) {

            img = bundle.getString("img");
            // A missing id becomes -1, which setListener uses to skip the initial load.
            id = bundle.getInt("id", -1);
        }
    }

    @Override
    protected void processLogic(Bundle arg0) {

    }

    @Override
    protected void setListener() {
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore() {
                // Example: once page 0 has loaded, reaching the end sets isLoadmore and requests
                // page 1; further scroll events are ignored until that call returns.
                if (!isLoadmore) {
                    isLoadmore = true;
                    page++;
                    getData();
                }
            }
        });
        if (id != -1) {
            getData();
        }
    }

    //供应链数据
    private void getData() {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HashMap<String, Integer> map = new HashMap<>();
        map.put("cate_id", id);
        map.put("page", page);
        HttpUtils.getRetrofit().create(TMService.class).getSupplyChainGoods(token, map).enqueue(new Callback<Cate_Bean>() {
            @Override
            public void onResponse(Call<Cate_Bean> call, Response<Cate_Bean> response) {
                isLoadmore = false;
                int code = response.code();
                if (code == 200) {
                    Cate_Bean cate_bean = response.body();
                    if (cate_bean != null) {
                        int cate_beanCode = cate_bean.getCode();
                        if (cate_beanCode == 1) {
                            // goods_list is read from the content only when the body code is 1;
                            // any other code leaves the grid unchanged.
                            final ArrayList<Cate_GoodsListBean> goods_list = cate_bean.getContent().getGoods_list();
                            if (adapter == null) {
                                adapter = new SupplyChainAdapter(activity, goods_list, img);
                                recyclerView.setAdapter(adapter);
                                // Position 0 takes the full span count of 2 and so fills a whole
                                // row, while every other item takes one column, giving two per row
                                // below it.
                                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        if (position == 0) {

                                            return gridLayoutManager.getSpanCount();
                                        } else {

                                            return 1;
                                        }

                                    }
                                });
                                // The layout manager is attached here, once the adapter exists,
                                // although the scroll listener has held the same manager since
                                // setListener.
                                recyclerView.setLayoutManager(gridLayoutManager);
                            } else {
                                // Later pages are appended through loadMore only when the returned
                                // list is non-null.
                                if (goods_list != null) {
                                    adapter.loadMore(goods_list);
                                }

                            }

                        }

                    }

                } else if (code == 500) {
                    ToastUtil.showL(activity, "服务器错误");
                }
            }

            @Override
            public void onFailure(Call<Cate_Bean> call, Throwable t) {
                isLoadmore = false;
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
