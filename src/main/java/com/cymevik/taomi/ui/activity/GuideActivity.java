/*
 * Shows a three-page onboarding carousel and then leads to login. Loading the layout sets the
 * first flag in shared preferences to false, so the flag is already cleared once the guide is
 * shown. The go view appears when the last page is selected and, when tapped, opens LoginActivity
 * and finishes this screen.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.GlideImageLoader;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;

/**
 * 引导图
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private Banner banner;
    private View go;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_guide);
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void findViews() {
        banner = findViewById(R.id.banner);
        go = findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the guide from the back stack, so pressing back from login does
                // not return here.
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        initBanner();
    }

    private void initBanner() {
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.mipmap.guide1);
        imgList.add(R.mipmap.guide2);
        imgList.add(R.mipmap.guide3);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgList);
        // Autoplay is off, so pages change only by swiping and onPageSelected fires for each user
        // move.
        banner.isAutoPlay(false);
        banner.setOnPageChangeListener(this);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the third and last of the three images; nothing hides go again, so it
        // stays visible after paging back.
        if (position == 2) {
            go.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
