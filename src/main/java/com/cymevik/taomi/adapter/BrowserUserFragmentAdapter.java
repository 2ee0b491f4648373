/*
 * Serves a fixed list of fragments as ViewPager pages, with page titles taken from a parallel
 * list. Page n uses fragments[n] and titlelist[n], so the two lists must have the same length and
 * order.
 */
package com.cymevik.taomi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

//浏览用户的Fragment适配器
public class BrowserUserFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;//fragment集合
    private ArrayList<String> titlelist;

    public BrowserUserFragmentAdapter(FragmentManager fm, ArrayList<String> titlelist, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titlelist = titlelist;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if titlelist has fewer entries than fragments.
        return titlelist.get(position);
    }
}
