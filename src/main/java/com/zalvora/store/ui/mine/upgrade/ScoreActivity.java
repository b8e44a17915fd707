/*
 * Shows the signed-in user's growth value, with notes on expiring and pending amounts, above a
 * four-tab pager of growth records. onCreate sets the layout, binds the three text views, builds
 * the pager in init(), then calls getData(), whose callback fills the bound views. Each page is an
 * EasyRecordFragment that receives its filter as a "type" argument from "1" to "4". Tapping the
 * pending-amount note opens an explanation float.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.EaringMeasureDescFloat;
import com.base.baiyang.widget.TypefaceApplication;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

public class ScoreActivity extends BaseActivity {

    String type = "1";
    @BindView(R.id.yimeiValue)
    TextView yimeiValue;
    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.tip2)
    TextView tip2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_easy_beauty_record_float);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);

        init();
        fullScreen(this);
        getData();

    }

    private void getData() {

        // The request carries the current login key. Only a 200 response updates the screen; a
        // parse error is printed and leaves the views as laid out.
        String url = "https://shop.example/app/v1.6/index.php?act=yimei_upgrade&op=get_growth_value&key=" + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200){
                    try {
                        JSONObject jsonObject = new JSONObject(data.getJson());
                        String growthValue = jsonObject.optString("growth_value");
                        // Only the label is restyled, so the number keeps the view's own size.
                        yimeiValue.setText(transSpan("成长值 " + growthValue, "成长值", 14));

                        String invalidValue = jsonObject.optString("invalid_value");
                        String waitValid = jsonObject.optString("wait_valid");

                        // A note is hidden when its field is empty or missing, since optString
                        // returns an empty string for a missing key.
                        if (ShopHelper.isEmpty(invalidValue)) {
                            tip1.setVisibility(View.GONE);
                        } else {
                            tip1.setVisibility(View.VISIBLE);
                            tip1.setText("* 本月将有 " + invalidValue + " 成长值过期");
                        }

                        if (ShopHelper.isEmpty(waitValid)) {
                            tip2.setVisibility(View.GONE);
                        } else {
                            tip2.setVisibility(View.VISIBLE);
                            tip2.setText("* 待生效成长值 " + waitValid);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Applies the given dip size and typeface 1 of the shared set to the first occurrence of span;
     * span must occur in value, or index is -1. For "成长值 120" and span "成长值", the styled range is
     * 0 to 3.
     */
    private SpannableString transSpan (String value, String span, int fontSize) {
        SpannableString spannableString = new SpannableString(value);
        int index = value.indexOf(span);
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), index, index + span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(TypefaceApplication.getInstance(ScoreActivity.this).get(1)), index , index + span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public void init() {

        ImageView close = findViewById(R.id.close);
        String indicators[] = {"全部", "获取","扣减", "待生效"};
        NoScrollViewPager mContent =  findViewById(R.id.viewPager);
        TabLayout mTabLayout = findViewById(R.id.tabLayout);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                Bundle bundle = new Bundle();
                EasyRecordFragment easyRecordFragment = new EasyRecordFragment();

                // Position maps to type position+1. The type field ends up holding the last page
                // built, while each fragment keeps its own value in its bundle.
                type = String.valueOf(position+1);

                bundle.putString("type", type);
                easyRecordFragment.setArguments(bundle);

                return easyRecordFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return indicators[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        };



        // This listener moves the pager when a tab is picked, and the page listener below moves
        // the tab on swipes, which keeps the two in step.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mContent.setCurrentItem(tab.getPosition(), true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Tabs are created from the adapter's four page titles.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mContent.setAdapter(mAdapter);
        // A limit of 4 keeps every page loaded while switching tabs.
        mContent.setOffscreenPageLimit(4);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreActivity.this.finish();
            }
        });
    }

    /**
     * The generated binding attaches this handler to the tip2 view.
     */
    @OnClick(R.id.tip2)
    public void onTip2Clicked() {
        EaringMeasureDescFloat emdf = new EaringMeasureDescFloat(ScoreActivity.this);
        emdf.init("已下单但未确认收货的成长值数为待生效，确认收货后成长值生效。");
        emdf.showPopupWindow();
    }

}
