/*
 * Supply-chain browsing screen. One request fetches the category list, and each category becomes a
 * tab whose page is a SupplyChainFragment that gets the category's id and image through its
 * arguments. Titles and fragments are added in the same loop, so the two lists stay index-aligned
 * for BrowserUserFragmentAdapter. The search button opens SearchActivity, and back finishes the
 * screen.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.BrowserUserFragmentAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.Cate_Bean;
import com.cymevik.taomi.bean.UserGoodsBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.fragment.SupplyChainFragment;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 供应链界面
 */
public class SupplyChainActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String token;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_supplychain);
    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Scrollable mode lets many category tabs fit, and an indicator height of 0 hides the
        // selected-tab underline.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        getData();
    }

    private void getData() {
        showLoading();
        if (StringUtils.isBlank(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // The map is left empty, so the request sends no extra parameters beyond the token.
        HashMap<String, Integer> params = new HashMap<>();
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<Cate_Bean> call = tmService.getSupplyChainGoods(token, params);
        call.enqueue(new Callback<Cate_Bean>() {
            @Override
            public void onResponse(Call<Cate_Bean> call, Response<Cate_Bean> response) {
                dissLoading();
                int i = response.code();
                if (i == 200) {
                    Cate_Bean body = response.body();
                    if (body != null) {
                        // Tabs are built only when the body code is 1; any other code only hides
                        // the loading indicator and leaves the pager empty.
                        if (body.getCode() == 1) {
                            // getContent() is used without a null check, so a reply with code 1
                            // must carry content.
                            List<UserGoodsBean> cate_list = body.getContent().getCate_list();
                            ArrayList<String> titlelist = new ArrayList<String>();
                            ArrayList<Fragment> fraglist = new ArrayList<Fragment>();
                            // Each category yields one title and one fragment at the same index.
                            // For example, 3 categories give 3 tabs, each page receiving its
                            // category's "img" and "id".
                            for (UserGoodsBean cate_listBean : cate_list) {
                                Bundle bundle = new Bundle();
                                bundle.putString("img", cate_listBean.getImage());
                                bundle.putInt("id", cate_listBean.getId());
                                titlelist.add(cate_listBean.getName());
                                SupplyChainFragment supplyChainFragment = new SupplyChainFragment();
                                supplyChainFragment.setArguments(bundle);
                                fraglist.add(supplyChainFragment);
                            }
                            // The adapter uses the activity's fragment manager, so the pages are
                            // child fragments of this activity.
                            BrowserUserFragmentAdapter browserUserFragmentAdapter = new BrowserUserFragmentAdapter(getSupportFragmentManager(), titlelist, fraglist);
                            viewPager.setAdapter(browserUserFragmentAdapter);
                            // With autoRefresh true, the tabs are built from the adapter's page
                            // titles and rebuilt when the adapter's data changes.
                            tabLayout.setupWithViewPager(viewPager, true);
                            tabLayout.setTabsFromPagerAdapter(browserUserFragmentAdapter);
                        }
                    }
                } else if (i == 500) {
                    ToastUtil.showL(context, "服务器错误");
                }
            }

            @Override
            public void onFailure(Call<Cate_Bean> call, Throwable t) {
                // A network failure hides the loading indicator and shows no message.
                dissLoading();
            }
        });
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
