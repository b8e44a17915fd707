/*
 * Shows commission orders in five tabbed FunsOrderFragment pages, topped by one of three headers
 * chosen from the intent extras. onCreate reads the data and settlement_id extras, and
 * updateVisiable then picks the header. The choices are a total-commission summary loaded over the
 * network, an order-type filter bar, or a settlement summary filled from the commission string
 * array. initTab links the TabLayout and the pager. Tab changes and order-type clicks both post an
 * EventObj on the default EventBus, carrying the selected tab position and the shared orderType
 * string.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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
import com.zalvora.store.event.EventObj;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.EaringMeasureDescFloat;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FunsOrderActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.content)
    NoScrollViewPager mContent;
    FragmentPagerAdapter adapter;
    @BindView(R.id.monthEaring)
    TextView monthEaring;
    @BindView(R.id.allEaring)
    TextView allEaring;
    @BindView(R.id.earingLayout)
    View earingLayout;
    /**
     * Taken from the data extra; when settlement_id is empty, a non-empty value switches the
     * header to the order-type filter bar.
     */
    String fans_member_id;
    @BindView(R.id.secondLayout)
    View secondLayout;
    @BindView(R.id.settlementdivider)
    View settlementdivider;
    @BindView(R.id.settlementleftLayout)
    View settlementleftLayout;
    @BindView(R.id.settlementrightLayout)
    View settlementrightLayout;
    @BindView(R.id.settlementdetailView)
    TextView settlementdetailView;
    @BindView(R.id.jiesuanLayout)
    View jiesuanLayout;
    @BindView(R.id.settlementmonthEaring)
    TextView settlementmonthEaring;
    @BindView(R.id.earningDirectly)
    TextView earningDirectly;
    @BindView(R.id.earningNoDirectly)
    TextView earningNoDirectly;
    @BindView(R.id.earningSaleDirectly)
    TextView earningSaleDirectly;
    @BindView(R.id.jiesuanzhouqi)
    TextView jiesuanzhouqi;
    @BindView(R.id.yongjinjine)
    TextView yongjinjine;
    @BindView(R.id.shuihoushifa)
    TextView shuihoushifa;
    /**
     * Taken from the settlement_id extra. Empty means no settlement view, a negative number means
     * unsettled orders, and zero or more means a settled statement.
     */
    String settlement_id;
    @BindView(R.id.jiesuanId)
    TextView jiesuanId;
    @BindView(R.id.leixing)
    TextView leixing;
    /**
     * Current order filter sent in every EventObj; it holds one of all, fenxiao or general.
     */
    String orderType = "all";
    @BindView(R.id.orderTypeLayout)
    View orderTypeLayout;
    @BindView(R.id.orderAll)
    TextView orderAll;
    @BindView(R.id.orderFenxiao)
    TextView orderFenxiao;
    @BindView(R.id.orderNormal)
    TextView orderNormal;

    @OnClick({R.id.orderAll, R.id.orderFenxiao, R.id.orderNormal})
    public void onOrderTypeClicked(View view) {
        // Exactly one of the three filter views is left activated, and orderType is set to the
        // matching key.
        switch (view.getId()) {
            case R.id.orderAll:
                orderFenxiao.setActivated(false);
                orderNormal.setActivated(false);
                orderAll.setActivated(true);
                orderType = "all";
                break;
            case R.id.orderFenxiao:
                orderFenxiao.setActivated(true);
                orderAll.setActivated(false);
                orderNormal.setActivated(false);
                orderType = "fenxiao";
                break;
            case R.id.orderNormal:
                orderFenxiao.setActivated(false);
                orderAll.setActivated(false);
                orderNormal.setActivated(true);
                orderType = "general";
                break;
        }
        // Always posted here, pairing the new filter with the currently selected tab position; the
        // tab listener, by contrast, posts only while the filter bar is visible.
        int position = mTabLayout.getSelectedTabPosition();
        EventObj obj = new EventObj(position, orderType);
        EventBus.getDefault().post(obj);
    }

    /**
     * Chooses the header from settlement_id and fans_member_id, each judged by ShopHelper.isEmpty.
     * It runs from onCreate and again whenever tab 0 is selected, because the other tabs hide both
     * header layouts.
     */
    public void updateVisiable() {
        if (ShopHelper.isEmpty(settlement_id)) {
            if (ShopHelper.isEmpty(fans_member_id)) {
                //我的收益
                loadCommissionData();
                earingLayout.setVisibility(View.VISIBLE);

            } else {
                //粉丝详情
                earingLayout.setVisibility(View.GONE);
                // This is the only place orderTypeLayout's visibility is changed in this class, so
                // once a fans_member_id is present the filter bar stays visible.
                orderTypeLayout.setVisibility(View.VISIBLE);
            }
            secondLayout.setVisibility(View.GONE);
        } else {
            earingLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);

            try {
                // A non-numeric settlement_id throws here and is only logged, leaving secondLayout
                // visible with none of its texts set.
                int settlement_id_int = Integer.parseInt(settlement_id);
                if (settlement_id_int < 0) {
                    //还没有结算
                    jiesuanLayout.setVisibility(View.GONE);
                    settlementdivider.setVisibility(View.VISIBLE);
                    settlementleftLayout.setVisibility(View.VISIBLE);
                    settlementrightLayout.setVisibility(View.VISIBLE);
                    settlementdetailView.setText("未结佣金订单明细");
                    setCommonHeader("未结算收益订单");
                    String[] data = getIntent().getStringArrayExtra("commission");
                    // Only an array of exactly four entries is shown; any other length, or a
                    // missing extra, leaves the layout's texts unchanged.
                    if (data != null && data.length == 4) {
                        settlementmonthEaring.setText(data[0]);
                        earningDirectly.setText(data[1]);
                        earningNoDirectly.setText(data[2]);
                        // The fourth value gets a leading minus sign, e.g. {"30","20","10","5"}
                        // gives earningSaleDirectly the text -5.
                        earningSaleDirectly.setText("-" + data[3]);
                    }
                } else {
                    //已经结算
                    jiesuanId.setText(settlement_id);
                    jiesuanLayout.setVisibility(View.VISIBLE);
                    settlementdivider.setVisibility(View.GONE);
                    settlementleftLayout.setVisibility(View.GONE);
                    settlementrightLayout.setVisibility(View.GONE);
                    settlementdetailView.setText("结算单订单明细");
                    setCommonHeader("结算单明细");
                    String type = getIntent().getStringExtra("type_name");
                    // If the type_name extra is missing, string concatenation puts the word null
                    // into this text.
                    String temp = "类型    " + type;
                    leixing.setText(getBoldSpan(temp, type));
                    String[] data = getIntent().getStringArrayExtra("commission");
                    // The settled view expects exactly three entries. The second and third are
                    // prefixed with the symbol from ShopHelper.getSymbol, so "12.50" becomes that
                    // symbol followed by 12.50.
                    if (data != null && data.length == 3) {
                        jiesuanzhouqi.setText(data[0]);
                        yongjinjine.setText(ShopHelper.getSymbol() + data[1]);
                        shuihoushifa.setText(ShopHelper.getSymbol() + data[2]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.jiesuanzhouqi)
    public void jiesuanzhouqi() {
        EaringMeasureDescFloat emdf = new EaringMeasureDescFloat(this);
        emdf.init("此处计算佣金为该结算时间周期内，订单状态为已完成且超出售后申请时长的订单。未完成且仍在售后期内的订单将计入下次结算周期，可在未结佣金订单明细查看。");
        emdf.showPopupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funs_order);
        // Binding must follow setContentView so the annotated views exist, and the extras must be
        // read before updateVisiable, which branches on them.
        ButterKnife.bind(this);
        fans_member_id = getIntent().getStringExtra("data");
        settlement_id = getIntent().getStringExtra("settlement_id");
        setCommonHeader("收益订单");
        updateVisiable();
        initTab();
        fullScreen(this);
        loadCommissionData();
        orderAll.setActivated(true);
    }

    /**
     * Requests the commission totals with the login key as a query parameter. Only response code
     * 200 is handled; any other code is ignored, and a JSON parse failure is just logged.
     * optString yields an empty string for a missing key, so the text then shows only the currency
     * symbol.
     */
    private void loadCommissionData() {
        String url = "https://www.shop.example/mapi/Settlement/getCommissionTotal?key="
                + MainApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(final ResponseData data) {
                final String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        monthEaring.setText(ShopHelper.getSymbol() + object.optString("same_month_commission"));
                        allEaring.setText(ShopHelper.getSymbol() + object.optString("total_commission"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public int getOrderTypeLayoutVisiable() {
        return orderTypeLayout.getVisibility();
    }

    private void initTab() {
        // Builds a new FunsOrderFragment for each position. Its arguments carry the position as
        // type, plus the same data and settlement_id extras the activity read in onCreate.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                bundle.putString("data", getIntent().getStringExtra("data"));
                bundle.putString("settlement_id", getIntent().getStringExtra("settlement_id"));
                FunsOrderFragment fragment = new FunsOrderFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the funsOrderTabText array, which needs at least as many
                // entries as getCount returns.
                return getResources().getStringArray(R.array.funsOrderTabText)[position];
            }

            @Override
            public int getCount() {
                // Five pages; the title array, the tab loop below and setOffscreenPageLimit all
                // depend on this count.
                return 5;
            }
        };
        //给mTabLayout绑定监听事件
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 restores the header chosen by updateVisiable; every other tab hides both
                // header layouts.
                if (tab.getPosition() == 0) {
                    updateVisiable();
                } else {
                    earingLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.GONE);
                }
                mContent.setCurrentItem(tab.getPosition(), true);
                // Sends the filter to subscribers only while the filter bar is visible.
                if (orderTypeLayout.getVisibility() == View.VISIBLE) {
                    EventObj obj = new EventObj(tab.getPosition(), orderType);
                    EventBus.getDefault().post(obj);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //给ViewPager绑定监听事件，使页面滑动时指示器会跟着改变
        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        //用Adapter填充mTabLayout
        mTabLayout.setTabsFromPagerAdapter(adapter);
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tb = mTabLayout.getTabAt(i);
            View view = View.inflate(this, R.layout.home_tab_item_view, null);
            TextView badge = (TextView) view.findViewById(R.id.badge);
            badge.setVisibility(View.GONE);
            TextView main = (TextView) view.findViewById(R.id.main);
            main.setLines(1);
            main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            main.setSingleLine(true);
            main.setText(tb.getText());
            tb.setCustomView(view);
        }
        //给viewpager填充adapter
        mContent.setAdapter(adapter);
        // With five pages no page is more than four positions from the current one, so a limit of
        // 5 keeps every fragment attached once created.
        mContent.setOffscreenPageLimit(5);
        //选中第一个标签
        mTabLayout.getTabAt(0).select();
    }
}
