/*
 * Shows the user's orders in six swipeable tabs. Five tabs are MyOrderFragment instances, each
 * given a status key under "location". The sixth tab is a YKShouHouFragment. Tab titles are chosen
 * by language, and the "location" int extra from the launching intent picks the tab shown first.
 * The header buttons go back or open SearchOrderActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.BrowserUserFragmentAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.ui.fragment.MyOrderFragment;
import com.cymevik.taomi.ui.fragment.YKShouHouFragment;
import com.cymevik.taomi.utils.LanUtils;

import java.util.ArrayList;

//我的订单
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Reused for the search launch.
     */
    private Intent intent;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_myorder);
    }

    @Override
    protected void findViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void setViews() {
        // The tab index to open first; it defaults to 0, the first tab. For example, 2 opens the
        // third tab, whose fragment gets "f_shipping".
        int location = getIntent().getIntExtra("location", 0);
        ArrayList<String> titles = new ArrayList<>();
        // Titles are added in the same order as the fragments below, because the adapter pairs
        // title i with fragment i. Both lists must keep six entries in matching order.
        if ("cn".equals(LanUtils.getLan())){
            titles.add("全部");
            titles.add("待付款");
            titles.add("待发货");
            titles.add("已发货");
            titles.add("已完成");
            titles.add("售后");
        }else {
            titles.add("ھەممىسى");
            titles.add("چىقىم قىلىشنى ساقلاش");
            titles.add(" مال سېلىشنى  كۈتۈش");
            titles.add("مال سېلىنىپ بولۇندى");
            titles.add("تاماملاندى");
            titles.add("\u0633\u06d0\u062a\u0649\u0644\u063a\u0627\u0646\u062f\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646");
            // The non-"cn" branch also replaces the header title.
            TextView title = findViewById(R.id.title);
            title.setText("\u0645\u06d0\u0646\u0649\u06ad \u0632\u0627\u0643\u0627\u0633 \u062a\u0627\u0644\u06c7\u0646\u0649\u0645");
        }
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Each order tab reads its status key from the "location" argument. In tab order the keys
        // are all, f_pay, f_shipping, o_shipping and o_order.
        MyOrderFragment allOrder = new MyOrderFragment();
        Bundle all = new Bundle();
        all.putString("location","all");
        allOrder.setArguments(all);
        fragments.add(allOrder);

        MyOrderFragment daifukuan = new MyOrderFragment();
        Bundle daifukuanBundle = new Bundle();
        daifukuanBundle.putString("location","f_pay");
        daifukuan.setArguments(daifukuanBundle);
        fragments.add(daifukuan);

        MyOrderFragment daifahuo = new MyOrderFragment();
        Bundle daifahuoBundle = new Bundle();
        daifahuoBundle.putString("location","f_shipping");
        daifahuo.setArguments(daifahuoBundle);
        fragments.add(daifahuo);

        MyOrderFragment yifahuo = new MyOrderFragment();
        Bundle yifahuoBundle = new Bundle();
        yifahuoBundle.putString("location","o_shipping");
        yifahuo.setArguments(yifahuoBundle);
        fragments.add(yifahuo);

        MyOrderFragment shouhuo = new MyOrderFragment();
        Bundle shouhuoBundle = new Bundle();
        shouhuoBundle.putString("location","o_order");
        shouhuo.setArguments(shouhuoBundle);
        fragments.add(shouhuo);

        // The last tab uses a different fragment type, which is given "all" under the same key.
        YKShouHouFragment shouhou = new YKShouHouFragment();
        Bundle shouhouBundle = new Bundle();
        shouhouBundle.putString("location","all");
        shouhou.setArguments(shouhouBundle);
        fragments.add(shouhou);


        BrowserUserFragmentAdapter adapter = new BrowserUserFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Tabs are tied to the pager so that swipes and tab taps stay in step; the adapter's
        // titles then fill the tabs.
        tabLayout.setupWithViewPager(viewPager,true);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Set after the adapter is attached so the pager has pages to select. ViewPager clamps an
        // out-of-range index into 0 through 5.
        viewPager.setCurrentItem(location);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.search:
                // Opens the order search screen; this activity stays on the back stack.
                intent = new Intent(this, SearchOrderActivity.class);
                startActivity(intent);
                //搜索
                break;
        }
    }
}
