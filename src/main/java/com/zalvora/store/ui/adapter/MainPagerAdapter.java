/*
 * Serves a fixed list of fragments to a ViewPager, one per page, with page titles when a list of
 * them is given.
 */
package com.zalvora.store.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页的页面：每页一个 Fragment，titles 可为 null（没有页标题）。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in; getCount reads its size on each call.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives null titles. A list that is given must be at least as long as
        // fragments, or get throws for the pages beyond it.
        return titles == null ? null : titles.get(position);
    }
}
