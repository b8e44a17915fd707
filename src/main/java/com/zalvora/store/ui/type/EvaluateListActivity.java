/*
 * Shows the evaluation center: a pager of three evaluation-list tabs, with an advertising banner
 * that may be hidden. onCreate binds the views and builds the tabs and pager in initViews. It then
 * starts the banner request in loadAdData, and only after that selects the tab named by the
 * intent's index extra, because tabs exist only once initViews has run. Each tab holds an
 * EvaluateListFragment whose type argument chooses the list it loads. Listeners on both widgets
 * keep tab selection and page swipes in step. The asynchronous callback fills or hides the banner
 * without touching the tabs.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateListActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.advance)
    Banner mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_list);
        // Binding has to come before anything that reads mTabLayout, mViewPager or mBanner, since
        // those fields stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        fullScreen(this);
        setCommonHeader("评价中心");
        initViews();
        loadAdData();
        // The index extra defaults to 0. A value outside 0 to tabCount-1, for example -1 or 3 with
        // three tabs, fails the range check and leaves the selection setViewPager-adapter setup
        // already made.
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(index).select();
        }
    }

    /**
     * Requests the banner list with the login key and shows only entries whose eval_state is 1.
     * The banner is hidden when the response code is not 200, when nothing passes the filter, or
     * when parsing throws.
     */
    private void loadAdData() {
        String URL =
                "https://www.shop.example/app/v1.6/index.php?act=member_eval_adv&" + "op=" +
                        "eval_adv_list&key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(URL, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData.getJson());
                        JSONArray jsonArray = jsonObject.optJSONArray("eval_adv_list");
                        final List<JSONObject> bannerItems = new ArrayList<JSONObject>();
                        // If eval_adv_list is absent, jsonArray is null and this length call
                        // throws; the catch below then hides the banner.
                        int l = jsonArray.length();
                        for (int i = 0; i < l; i++) {
                            JSONObject js = jsonArray.optJSONObject(i);
                            if (js.optInt("eval_state") == 1) {
                                bannerItems.add(js);
                            }
                        }

                        // An empty filtered list returns early, so the image loader, listeners and
                        // start below are never set up for it.
                        if (bannerItems.size() == 0) {
                            mBanner.setVisibility(View.GONE);
                            return;
                        } else {
                            mBanner.setVisibility(View.VISIBLE);
                        }
                        mBanner.setBackgroundColor(Color.WHITE);
                        mBanner.setBannerStyle(1);
                        // Each banner item is one of the JSONObjects passed to setImages. The
                        // loader casts it back and loads its adv_content string as the image,
                        // stretched with FIT_XY to fill the view.
                        mBanner.setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object o, ImageView imageView) {
                                JSONObject item = (JSONObject) o;
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ShopHelper.loadImage(context, imageView, item.optString("adv_content"));
                            }
                        });
                        mBanner.isAutoPlay(true);
                        mBanner.setViewPagerIsScroll(true);
                        mBanner.setIndicatorGravity(6);
                        mBanner.setImages(bannerItems);
                        // A tapped item opens its adv_target_id through ShopHelper.showSpecial. An
                        // empty id or "0" means the item has no destination, so nothing happens.
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int pos) {
                                if (bannerItems.size() < pos) {
                                    return;
                                }
                                String target_id = bannerItems.get(pos).optString("adv_target_id");
                                if (ShopHelper.isEmpty(target_id) || "0".equals(target_id)) {
                                    return;
                                }
                                ShopHelper.showSpecial(context, target_id);
                            }
                        });
                        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            int pos = 0;

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                pos = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // start is called last so the banner runs with the image list, loader and
                        // listeners already in place.
                        mBanner.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBanner.setVisibility(View.GONE);
                    }
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a pager adapter with three EvaluateListFragment pages, each tagged with a type string
     * for the fragment's request. It wires tabs and pager to each other, then swaps each tab's
     * default view for an inflated custom view that shows the title and hides the badge.
     */
    private void initViews() {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Positions 0, 1 and 2 map to the all_eval, no_eval and again_eval types. The
                // fragment reads this value in setArguments and sends it as search_type.
                switch (i) {
                    case 0:
                        EvaluateListFragment statusFragment = new EvaluateListFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "all_eval");
                        statusFragment.setArguments(bundle1);
                        return statusFragment;
                    case 1:
                        EvaluateListFragment statusFragment1 = new EvaluateListFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type", "no_eval");
                        statusFragment1.setArguments(bundle2);
                        return statusFragment1;
                    case 2:
                        EvaluateListFragment statusFragment2 = new EvaluateListFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("type", "again_eval");
                        statusFragment2.setArguments(bundle3);
                        return statusFragment2;
                    default:
                        break;
                }
                // getCount returns 3, so the pager never asks for a position that reaches this
                // null.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The evaluateTabText array supplies the titles for both the adapter and the
                // custom tab views, so it needs at least three entries.
                return getResources().getStringArray(R.array.evaluateTabText)[position];
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        // The selected tab's title is drawn at 15sp and the others at 13sp. The null checks cover
        // tabs without a custom view yet, because custom views are attached only at the end of
        // initViews.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View custom = tab.getCustomView();
                TextView aText = custom == null ? null : (TextView) custom.findViewById(R.id.main);
                if (aText != null) {
                    aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                mViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View custom = tab.getCustomView();
                TextView aText = custom == null ? null : (TextView) custom.findViewById(R.id.main);
                if (aText != null) {
                    aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Together with the tab listener's setCurrentItem call, this keeps swipes and tab taps
        // pointing at the same page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Tabs are created from the adapter's count and titles, so getTabCount below matches the
        // three pages.
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three fragments alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        int l = mTabLayout.getTabCount();
        String[] titles = getResources().getStringArray(R.array.evaluateTabText);
        // Replacing the default tab views happens after the tabs exist; the title array is indexed
        // by the same position as each tab.
        for (int i = 0; i < l; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View v = View.inflate(this, R.layout.home_tab_item_view, null);
            TextView main = (TextView) v.findViewById(R.id.main);
            main.setText(titles[i]);
            TextView badge = (TextView) v.findViewById(R.id.badge);
            badge.setVisibility(View.GONE);
            tab.setCustomView(v);
        }
    }
}
