/*
 * Shows the user's cards in three tabs, each a MyCardFragment that differs only in its "type"
 * argument of 0, 1 or 2. setViews builds the three localized tab titles and the three fragments in
 * the same order. It hands both lists to a BrowserUserFragmentAdapter on the ViewPager and links
 * the TabLayout to it. The screen title and tab labels switch to non-Chinese strings when
 * LanUtils.getLan() is not "cn".
 */
package com.cymevik.taomi.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.BrowserUserFragmentAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.ui.fragment.MyCardFragment;
import com.cymevik.taomi.utils.LanUtils;

import java.util.ArrayList;

public class MyCardActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_mycard);
    }

    @Override
    protected void findViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        TextView title = findViewById(R.id.title);
        if(!"cn".equals(LanUtils.getLan())){
            title.setText(" مېنىڭ كارتام");
        }
    }

    @Override
    protected void setViews() {
        // The titles must stay in the same order as the fragments below, because the adapter
        // receives the two lists side by side.
        ArrayList<String> strings = new ArrayList<>();
        if("cn".equals(LanUtils.getLan())){
            strings.add("未使用");
            strings.add("已使用");
            strings.add("已过期");
        }else{
            strings.add(" ئىشلىتىلمىگەن");
            strings.add("ئىشلىتىلگەن");
            strings.add(" ۋاقتى ئۆتكەن");
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        MyCardFragment myCardFragment = new MyCardFragment();//未使用
        Bundle bundle = new Bundle();
        // Type 0 goes with the first title (unused), type 1 with the second (used) and type 2 with
        // the third (expired).
        bundle.putInt("type",0);
        myCardFragment.setArguments(bundle);
        fragments.add(myCardFragment);

        MyCardFragment myCardFragment1 = new MyCardFragment();//已使用
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",1);
        myCardFragment1.setArguments(bundle1);
        fragments.add(myCardFragment1);

        MyCardFragment myCardFragment2 = new MyCardFragment();//已过期
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",2);
        myCardFragment2.setArguments(bundle2);
        fragments.add(myCardFragment2);

        BrowserUserFragmentAdapter adapter = new BrowserUserFragmentAdapter(getSupportFragmentManager(), strings, fragments);
        viewPager.setAdapter(adapter);
        // Passing true as autoRefresh makes the tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);//将TabLayout和ViewPager关联起来。
        // Rebuilds the tabs from the adapter after the link above has been made.
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }
}
