/*
 * Shows a two-page screen of time-limited deals, each page a TimeLimitFragment whose "type"
 * argument decides which list it shows, with a tab row kept in step with the pager in both
 * directions. It also requests the deal list once, only to read the rule id that the rule button
 * opens. onCreate binds views first, then builds the pager and starts the request.
 */
package com.zalvora.store.ui.Timelimit;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.TypefaceTextView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

public class TimeLimitActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rule)
    TypefaceTextView rule;
    @BindView(R.id.topLayout)
    FrameLayout topLayout;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.content)
    NoScrollViewPager mContent;

    /**
     * Filled by loadData's callback; until the response arrives a tap on rule passes null, and a
     * response without rule_id gives an empty string.
     */
    String ruleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timelimit);
        // Binding must follow setContentView so the views exist, and must come before initAdapter,
        // which uses mTabLayout and mContent.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        initAdapter();
        loadData();
        fullScreen(this);
    }

    void initAdapter(){
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets type "0" and position 1 type "1"; the fragment reads the type in
                // its setArguments override.
                switch (position) {
                    case 0:
                        TimeLimitFragment timeLimitFragment = new TimeLimitFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        timeLimitFragment.setArguments(bundle);
                        return timeLimitFragment;
                    case 1:
                        TimeLimitFragment timeLimitFragment1 = new TimeLimitFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "1");
                        timeLimitFragment1.setArguments(bundle1);
                        return timeLimitFragment1;
                }
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from a string array indexed by position, so the array needs at least
                // two entries.
                String[] titles = getResources().getStringArray(R.array.limitTabText);
                return titles[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation.
                mContent.setCurrentItem(tab.getPosition(),false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Page changes move the selected tab, the reverse direction of the tab listener above.
        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Builds the tabs from the adapter's page count and page titles.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mContent.setAdapter(adapter);
        // A limit of 2 with two pages keeps both fragments alive, so each loads its data and runs
        // its countdown even when off screen.
        mContent.setOffscreenPageLimit(2);
    }

    private void loadData() {
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=spike&op=spike_list_3&key=" + MainApplication.getInstance().getLoginKey(), null, MainApplication.getInstance(),
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        try {
                            JSONObject json = new JSONObject(data.getJson());
                            // A parse failure is only printed and leaves ruleId unchanged.
                            ruleId = json.optString("rule_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both ids share this handler: back leaves the screen, rule opens the page for the current
     * ruleId.
     */
    @OnClick({R.id.back, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rule:
                ShopHelper.showSpecial(this,ruleId);
                break;
        }
    }
}
