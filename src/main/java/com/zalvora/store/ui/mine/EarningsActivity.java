/*
 * Shows a partner's earnings from a single getEarnings request. The response is kept in earnings;
 * its totals fill the text views, its settlements list fills the history adapter and its months
 * list drives a bar chart. Two tabs pick whether the chart covers 3 or 6 months, and showChart
 * redraws on load and on each tab change but does nothing until earnings has arrived. Tapping a
 * settlement row, or the unsettled block, opens FunsOrderActivity with a settlement id and a
 * commission string array; the label handlers pop up a text explaining each kind of earning.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.EaringMeasureDescFloat;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.json.JSONObject;

/**
 * The partner's earnings: settled, in settlement and not yet settled, what they are made of, the last months,
 * and the settlements; each opens its orders.
 */
public class EarningsActivity extends BaseActivity {
    TextView earningAlready, earningDirectly, earningUnDirectly, afterDeducting, earningAlreading, earningUnready;
    RecyclerView earningsHistory;
    FrameLayout chartLayout;
    TabLayout tabLayout;
    View weijiesuanLayout;

    /**
     * Last getEarnings response; null until it loads, which showChart checks before drawing.
     */
    private JSONObject earnings;
    /**
     * One row per settlement, reading month, type_name, commission and state_desc; a missing key
     * shows as an empty string through optString.
     */
    private final BaseQuickAdapter<JSONObject, BaseViewHolder> history = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.view_earnings_item, new ArrayList<JSONObject>()) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.month, item.optString("month"));
            helper.setText(R.id.type, item.optString("type_name"));
            helper.setText(R.id.commission, ShopHelper.getSymbol() + item.optString("commission"));
            helper.setText(R.id.state, item.optString("state_desc"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        ButterKnife.bind(this);
        setCommonHeader("我的收益");
        earningsHistory.setLayoutManager(new LinearLayoutManager(this));
        earningsHistory.setAdapter(history);
        history.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject s = history.getItem(position);
                Intent intent = new Intent(EarningsActivity.this, FunsOrderActivity.class);
                intent.putExtra("settlement_id", s.optString("settlement_id"));
                intent.putExtra("type_name", s.optString("type_name"));
                // The three values travel as one String[] in the order period, commission,
                // after_tax, without the currency symbol.
                intent.putExtra("commission", new String[]{s.optString("period"), s.optString("commission"), s.optString("after_tax")});
                startActivity(intent);
            }
        });
        // Tab 0 means 3 months and tab 1 means 6; showChart maps the selected position to that
        // count.
        tabLayout.addTab(tabLayout.newTab().setText("近3个月"));
        tabLayout.addTab(tabLayout.newTab().setText("近6个月"));
        // Only selection redraws; tapping the tab already selected changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/Settlement/getEarnings?key=" + application.getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On a non-200 answer the views keep their layout text and the server's error is
                // shown.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(EarningsActivity.this, data.getJson());
                    return;
                }
                try {
                    // Stored before the views are filled, so showChart and the unsettled click can
                    // read it.
                    earnings = new JSONObject(data.getJson());
                    String symbol = ShopHelper.getSymbol();
                    earningAlready.setText(symbol + earnings.optString("already"));
                    earningAlreading.setText(symbol + earnings.optString("alreading"));
                    earningUnready.setText(symbol + earnings.optString("unready"));
                    earningDirectly.setText("直属收益 " + symbol + earnings.optString("directly"));
                    earningUnDirectly.setText("非直属收益 " + symbol + earnings.optString("un_directly"));
                    afterDeducting.setText("扣除售后 " + symbol + earnings.optString("deducting"));
                    // Replaces all rows with the new settlements at once.
                    history.setNewData(ShopHelper.jsonArray2List(earnings.optJSONArray("settlements")));
                    // Drawn for whichever tab is selected at load time, normally the first.
                    showChart();
                } catch (Exception e) {
                    // A body that isn't valid JSON is only logged; views already set keep their
                    // values.
                    e.printStackTrace();
                }
            }
        });
    }

    /** One bar a month, longest for the best month, over the months of the tab. */
    private void showChart() {
        if (earnings == null) {
            return;
        }
        LinearLayout chart = (LinearLayout) chartLayout.findViewById(R.id.chart);
        // Clears earlier bars, so switching tabs redraws instead of appending.
        chart.removeAllViews();
        List<JSONObject> months = ShopHelper.jsonArray2List(earnings.optJSONArray("months"));
        // Bars come from the start of the months array: with 5 months, tab 1 gives min(5, 6) = 5
        // bars and tab 0 gives 3.
        int count = Math.min(months.size(), tabLayout.getSelectedTabPosition() == 1 ? 6 : 3);
        // Starting above zero keeps the divisor positive, so months that are all zero draw
        // base-length bars instead of dividing by zero.
        double most = 0.01;
        for (int i = 0; i < count; i++) {
            most = Math.max(most, months.get(i).optDouble("commission"));
        }
        for (int i = 0; i < count; i++) {
            TextView bar = new TextView(this);
            bar.setText(months.get(i).optString("month") + "  " + ShopHelper.getSymbol() + months.get(i).optString("commission"));
            bar.setBackgroundColor(getResources().getColor(R.color.cl_e47a9e));
            bar.setPadding(ShopHelper.dp2px(4), ShopHelper.dp2px(2), 0, ShopHelper.dp2px(2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 120 dp base plus up to 160 dp scaled by the month against the best: with most 200
            // and a month of 50, 120 + 160 × 0.25 = 160 dp, converted to px by dp2px.
            params.width = (int) (ShopHelper.dp2px(120) + ShopHelper.dp2px(160) * months.get(i).optDouble("commission") / most);
            params.bottomMargin = ShopHelper.dp2px(4);
            chart.addView(bar, params);
        }
    }

    /**
     * Builds a new popup for each call and shows the given text in it.
     */
    private void explain(String text) {
        EaringMeasureDescFloat desc = new EaringMeasureDescFloat(this);
        desc.init(text);
        desc.showPopupWindow();
    }

    void earningLable() {
        explain("直属收益为直属会员订单的佣金，非直属收益为非直属会员订单的佣金，售后退款的订单从收益中扣除。");
    }

    void onEaringLayoutClicked() {
        startActivity(new Intent(this, FunsOrderActivity.class));
    }

    void onWeijiesuanLayoutClicked() {
        Intent intent = new Intent(this, FunsOrderActivity.class);
        // "-1" stands for the unsettled orders, unlike the real ids passed from the settlement
        // rows.
        intent.putExtra("settlement_id", "-1");
        // Unlike a settlement row's three plain values, this array holds four totals already
        // prefixed with the currency symbol: unready, its direct and non-direct parts, and the
        // after-sale deduction.
        intent.putExtra("commission", new String[]{ShopHelper.getSymbol() + earnings.optString("unready"),
                ShopHelper.getSymbol() + earnings.optString("unready_directly"), ShopHelper.getSymbol() + earnings.optString("unready_un_directly"),
                ShopHelper.getSymbol() + earnings.optString("unready_deducting")});
        startActivity(intent);
    }

    void earning_already_lable() {
        explain("已结算：已完成结算并发放的收益。");
    }

    void earning_alreading_lable() {
        explain("结算中：已生成结算单、正在发放的收益。");
    }

    void earning_unready_lable() {
        explain("未结算：订单已完成但未过售后期，或尚未完成的订单的预估收益。");
    }
}
