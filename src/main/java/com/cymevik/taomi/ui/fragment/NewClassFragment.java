/*
 * Shows a vertical category list next to a two-column grid of the selected category's goods, where
 * the grid's first item spans the whole row. setListener looks up the views and calls getData,
 * which fetches the categories, marks the first one selected and loads its goods through
 * getGoodsList. Choosing another category comes back through onSelect, which redraws the category
 * list and requests that category's goods. The goods adapter is built by the first goods response
 * and refilled by later ones. A search button opens SearchActivity, and the title text is replaced
 * when the language is not "cn".
 */
package com.cymevik.taomi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.ClassChildFragmentAdapter;
import com.cymevik.taomi.adapter.NewCateListAdapter;
import com.cymevik.taomi.base.BaseFragment;
import com.cymevik.taomi.bean.CateChildFragmentBean;
import com.cymevik.taomi.bean.CateGoodsContentBean;
import com.cymevik.taomi.bean.CateGoodsListBean;
import com.cymevik.taomi.bean.CategoryListBean;
import com.cymevik.taomi.bean.NewCateBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.OnSelectorListener;
import com.cymevik.taomi.ui.activity.SearchActivity;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewClassFragment extends BaseFragment implements OnSelectorListener, View.OnClickListener {

    private RecyclerView                 recyclerView;
    private NewCateListAdapter           adapter;
    private ClassChildFragmentAdapter    goodsAdapter;
    private RecyclerView                 goodsRecyclerView;
    private GridLayoutManager            goodsGridLayoutManager;
    private FragmentTransaction          fragmentTransaction;
    private Activity                     activity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the layout is set here; the views are looked up and the first request is made in
        // setListener.
        setContentView(R.layout.fragment_newclass);
    }

    private void getData() {
        // The token is read from preferences on every request rather than cached.
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getNewCate(token).enqueue(new Callback<NewCateBean>() {
            @Override
            public void onResponse(Call<NewCateBean> call, Response<NewCateBean> response) {
                if (response.code() == 200) {
                    NewCateBean bean = response.body();
                    if (bean != null) {
                        int code = bean.getCode();
                        if (code == 1) {
                            // The first category is preselected and its goods loaded; an empty
                            // category list is skipped.
                            List<CategoryListBean> categoryList = bean.getContent().getCategoryList();
                            if (adapter == null && !categoryList.isEmpty()) {
                                CategoryListBean categoryListBean = categoryList.get(0);
                                // The first category is flagged as selected before the adapter is
                                // built, so the list starts with it chosen.
                                categoryListBean.setSelect(true);
                                adapter = new NewCateListAdapter(activity, categoryList);
                                recyclerView.setAdapter(adapter);
                                // The adapter reports later category choices back through onSelect
                                // with the chosen id.
                                adapter.setOnSelectorListener(NewClassFragment.this);
                                // The preselected category's goods are requested at once, so the
                                // grid fills without a tap.
                                getGoodsList(categoryListBean.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NewCateBean> call, Throwable t) {

            }
        });
    }


    private void getGoodsList(int categoryId) {
        String token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getNewCateGoodsById(token, categoryId).enqueue(new Callback<CateChildFragmentBean>() {
            @Override
            public void onResponse(Call<CateChildFragmentBean> call, Response<CateChildFragmentBean> response) {
                if (response.code() == 200) {
                    CateChildFragmentBean bean = response.body();
                    if (bean != null) {
                        int code = bean.getCode();
                        if (code == 1) {
                            CateGoodsContentBean content = bean.getContent();
                            String cateBanner = content.getCateBanner();
                            List<CateGoodsListBean> goodsList = content.getGoodsList();
                            // The first response builds the adapter, span lookup and layout
                            // manager. Later responses, such as those after onSelect, reuse the
                            // adapter and swap in the new banner and goods through clear.
                            if (goodsAdapter == null) {
                                goodsAdapter = new ClassChildFragmentAdapter(activity, goodsList, cateBanner);
                                goodsRecyclerView.setAdapter(goodsAdapter);
                                // With the span count of 2, position 0 returns 2 and fills a whole
                                // row; positions 1 and 2 then share the next row, 3 and 4 the one
                                // after, and so on.
                                goodsGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        if (position == 0) {
                                            return goodsGridLayoutManager.getSpanCount();//获取某一条item占几个单位长度
                                        } else
                                            return 1;
                                    }
                                });
                                goodsRecyclerView.setLayoutManager(goodsGridLayoutManager);
                            } else {
                                goodsAdapter.clear(cateBanner, goodsList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CateChildFragmentBean> call, Throwable t) {

            }
        });
    }


    @Override
    protected void setListener() {
        mContentView.findViewById(R.id.search).setOnClickListener(this);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        goodsRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview2);
        // Two columns; the span lookup in getGoodsList reads this count so that the first item
        // fills a row.
        goodsGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Any language other than "cn" gets this fixed title text; for "cn" the title from the
        // layout is kept.
        if (!"cn".equals(LanUtils.getLan())) {
            TextView title = (TextView) mContentView.findViewById(R.id.title);
            title.setText("تۈرى");
        }

        // Categories are requested only after both RecyclerViews and goodsGridLayoutManager exist,
        // because the response callbacks use all three.
        getData();

    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onSelect(int id) {
        // Redraws every category row so that the change of selection is shown; before the
        // categories load there is nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Each selection starts a new goods request, and whichever response arrives replaces the
        // grid's contents.
        getGoodsList(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // Opens the search screen using the activity stored in onAttach.
                startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }
}
