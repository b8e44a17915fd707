/*
 * Builds the two bargain tabs from the opening link. Both fragments get the same act_id argument,
 * which is empty when the activity starts without a link. The adapter adds the goods tab before
 * the mine tab, and the tab bar follows the pager.
 */
package com.zalvora.store.bargain;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.TabLayoutFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * The bargain page that the link storeapp://bargain?index=N opens: the activity's goods (tab 0)
 * and the member's own bargains (tab 1); act_id in the link names the activity.
 */
public class BargainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain);
        setCommonHeader(getString(R.string.bargain_title));
        Uri link = getIntent().getData();
        Bundle args = new Bundle();
        // A link without act_id gives null from getQueryParameter, and that null is stored as it
        // is.
        args.putString("act_id", link == null ? "" : link.getQueryParameter("act_id"));
        BargainFragment goods = new BargainFragment();
        goods.setArguments(args);
        BargainMineFragment mine = new BargainMineFragment();
        mine.setArguments(args);
        TabLayoutFragmentPageAdapter<Fragment> adapter = new TabLayoutFragmentPageAdapter<>(getSupportFragmentManager());
        adapter.addFragment(getString(R.string.bargain_goods), goods);
        adapter.addFragment(getString(R.string.bargain_mine), mine);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Only index=1 selects the second tab; a missing link, a missing index or any other value
        // opens the first, e.g. index=2 gives tab 0.
        pager.setCurrentItem("1".equals(link == null ? null : link.getQueryParameter("index")) ? 1 : 0);
    }
}
