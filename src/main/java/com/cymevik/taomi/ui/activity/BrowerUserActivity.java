/*
 * Hosts two fan-list fragments in a ViewPager linked to a TabLayout. The tab titles are in Chinese
 * when the stored LAN value is "cn" (which is also the default) and in another language otherwise.
 * The keyboard's search action sends the entered text to the fragment whose tab is selected,
 * through that fragment's search method. The two fragment references are kept in fields, so
 * searchUser can reach the instances that setViews created.
 */
package com.cymevik.taomi.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.BrowserUserFragmentAdapter;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.ui.fragment.LayalFansFragment;
import com.cymevik.taomi.ui.fragment.NewFansFragment;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * 浏览粉丝
 */
public class BrowerUserActivity extends BaseActivity implements TextView.OnEditorActionListener,
        View.OnClickListener {
    private EditText search;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String lan;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_broweruser);
    }

    @Override
    protected void findViews() {
        search = (EditText) findViewById(R.id.search);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Uses "cn" as the default when no LAN value is stored.
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
    }

    @Override
    protected void setViews() {
        ArrayList<String> mTitle = new ArrayList<>();
        // Title order must match the fragment order below, so that tab 0 is the new-fans list and
        // tab 1 is the loyal-fans list.
        if ("cn".equals(lan)) {
            mTitle.add("新增粉丝");
            mTitle.add("忠实粉丝");
        } else {
            mTitle.add("يېڭى مەستانىلەر");
            mTitle.add("سادىق مەستانىلەر");
        }

        ArrayList<Fragment> mFragments = new ArrayList<>();
        newFansFragment = new NewFansFragment();// 新增粉丝
        mFragments.add(newFansFragment);
        layalFansFragment = new LayalFansFragment();// 忠实粉丝
        mFragments.add(layalFansFragment);
        BrowserUserFragmentAdapter adapter = new BrowserUserFragmentAdapter
                (getSupportFragmentManager(), mTitle, mFragments);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the adapter, so the title list and the fragment list
        // must stay in the same order.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void setListener() {
        search.setOnEditorActionListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String conetnt = search.getText().toString();
            if (StringUtils.isEmpty(conetnt)) {
                ToastUtil.showS(this, "用户名不能为空");
                return false;
            }
            // The keyboard is hidden before searching. The event is never consumed, because false
            // is returned on every path.
            Utils.hideKeyboard(search);
            searchUser(conetnt);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回按钮
                finish();
                break;
        }
    }

    private void searchUser(String text) {
        // The selected tab decides the target fragment. Any position other than 0 or 1, such as -1
        // when no tab is selected, does nothing.
        int newSelectId = tabLayout.getSelectedTabPosition();
        switch (newSelectId) {
            case 0:// 新增粉丝
                if (newFansFragment != null) {
                    newFansFragment.search(text);
                }
                break;

            case 1:// 忠实粉丝
                if (layalFansFragment != null) {
                    layalFansFragment.search(text);
                }
                break;
        }

    }

    /**
     * Set in setViews. The null checks in searchUser cover a search that arrives before that.
     */
    private NewFansFragment newFansFragment;
    private LayalFansFragment layalFansFragment;
}
