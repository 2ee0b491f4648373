/*
 * Pages a ViewPager through a list of views that are already built. The view at each index is
 * added to the container when its page is created and removed when the page is destroyed. The view
 * object itself serves as the page key.
 */
package com.cymevik.taomi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager页面滑动适配器
 */
public class GuidePageAdapter extends PagerAdapter {

    /**
     * 承载视图的集合
     */
    private List<View> viewList;

    /**
     * 构造方法，参数是承载视图的集合
     *
     * @param viewList
     */
    public GuidePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return null != viewList ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added and returned, so isViewFromObject can match pages by identity.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
