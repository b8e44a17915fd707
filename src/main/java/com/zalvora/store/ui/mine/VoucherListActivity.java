/*
 * Shows the user's coupons in three pages, each a CoupeFragment given its own "type" argument,
 * with a tab strip and a swipe-locked pager kept in step both ways. onCreate binds views and sets
 * the header before init runs, so the tab layout and pager exist when init wires them together.
 * onExchange posts a typed code with the login key and rebuilds the whole activity on success.
 * setTabText lets callers add an item count to a tab title.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.coupe.CoupeFragment;

import java.util.HashMap;

/**
 * 我的优惠劵内容
 */
public class VoucherListActivity extends BaseActivity {

    @BindView(R.id.contentView)
    NoScrollViewPager mScrollViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    View exchangeLayout;
    EditText exchangeInput;
    View exchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        setCommonHeader("我的优惠券");
        init();
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {

        // getItem makes a new fragment whose type is position plus one, so position 0 gets 1 and
        // position 2 gets 3; any other position would return null.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0: {
                        fragment = new CoupeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        fragment.setArguments(bundle);
                        break;
                    }
                    case 1: {
                        fragment = new CoupeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        fragment.setArguments(bundle);
                        break;
                    }
                    case 2: {
                        fragment = new CoupeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        fragment.setArguments(bundle);
                        break;
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // This count must match the switch cases above and the length of coupeTabText,
                // because getPageTitle indexes that array by position.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getStringArray(R.array.coupeTabText)[position];
            }
        };
        // Tab taps move the pager with animation, and the listener added below moves the tab when
        // the pager is swiped.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mScrollViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mScrollViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Tabs are built from the adapter's page titles before the adapter is handed to the pager.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mScrollViewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive once made, so no page is rebuilt
        // as the user moves between tabs.
        mScrollViewPager.setOffscreenPageLimit(3);
    }

    /** Takes the coupon of the code typed in; the lists show it once taken. */
    void onExchange() {
        // The emptiness check sees the raw text, while the code sent is trimmed.
        if (ShopHelper.isEmpty(exchangeInput.getText().toString())) {
            ShopHelper.showMessage(this, "请输入兑换码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("exchange_code", exchangeInput.getText().toString().trim());
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/voucher/exchangeCoupon", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only code 200 counts as success. Any other code passes the returned JSON to
                // showApiError.
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(VoucherListActivity.this, "兑换成功");
                    // Recreating the activity builds all three pages again.
                    recreate();
                } else {
                    ShopHelper.showApiError(VoucherListActivity.this, data.getJson());
                }
            }
        });
    }

    /**
     * Appends the count to the base title for that tab. For example, pos 1 and size 4 give the
     * second coupeTabText entry followed by "(4)". Nothing happens if the tab layout is unbound or
     * pos is not below the tab count.
     */
    public void setTabText(int pos, int size) {
        if(mTabLayout != null) {
            int len = mTabLayout.getTabCount();
            if (len > pos) {
                TabLayout.Tab tab = mTabLayout.getTabAt(pos);
                tab.setText(getResources().getStringArray(R.array.coupeTabText)[pos]+"("+size+")");

            }
        }

    }

}
