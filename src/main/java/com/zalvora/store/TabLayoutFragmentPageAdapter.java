/*
 * Keeps fragments and tab titles in two parallel lists filled only by addFragment, so the fragment
 * and title at a position always belong together.
 */
package com.zalvora.store;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles.
 */
public class TabLayoutFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();
    private final List<T> fragments = new ArrayList<>();

    public TabLayoutFragmentPageAdapter(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(String title, T fragment) {
        titles.add(title);
        fragments.add(fragment);
        notifyDataSetChanged();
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
        return titles.get(position);
    }
}
