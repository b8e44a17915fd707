/*
 * Shows a promoter's income for one of three periods. Each tab maps to an entry in periodKeys, and
 * selecting a tab calls ApiCalls.getIncome. onDataLoaded then fills the three totals and builds a
 * fresh IncomeAdapter for the per-day rows. periodIndex is the state shared between onClick and
 * selectTab, so it is set before the request reads it. When the "cpsRanking" extra is present, a
 * right-hand top-bar button opens MyRankAct.
 */
package com.zalvora.store.ui.activity.user.cps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.model.Income;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IncomeActivity extends AppBaseActivity {

    private TextView currMonthTab, lastMonthTab, lastThreeMonthsTab;
    private TextView typeView0, typeView1, typeView2;
    private TextView registerNumText, effectOrderNumText, backAmountText;
    private RecyclerView incomeList;

    private Income income;

    /**
     * Server period values, indexed by periodIndex in the same order as the three tabs.
     */
    private String[] periodKeys = {"curr_month", "last_month", "last_three_month"};
    private int periodIndex = 0;
    private int screenWidth;

    private String cpsRanking;


    @Override
    protected void onDataLoaded(Object result, String tag) {
        if (ApiPaths.CPS_INCOME.equals(tag)) {
            income = (Income) result;
            registerNumText.setText(income.getRegister_num() + "");
            effectOrderNumText.setText(income.getEffect_order_num() + "");
            backAmountText.setText(income.getBack_amount() + "");
            // Each load builds a new adapter, replacing the rows from the previous period.
            IncomeAdapter incomeAdapter = new IncomeAdapter(income.getDay_income_list());
            incomeList.setAdapter(incomeAdapter);
        }
    }

    @Override
    protected void initViews() {
        currMonthTab = (TextView) findViewById(R.id.txt_curr);
        lastMonthTab = (TextView) findViewById(R.id.txt_last);
        lastThreeMonthsTab = (TextView) findViewById(R.id.txt_last_three);
        typeView0 = (TextView) findViewById(R.id.tv_type0);
        typeView1 = (TextView) findViewById(R.id.tv_type1);
        typeView2 = (TextView) findViewById(R.id.tv_type2);
        registerNumText = (TextView) findViewById(R.id.tv_all);
        effectOrderNumText = (TextView) findViewById(R.id.tv_phone);
        backAmountText = (TextView) findViewById(R.id.tv_amount);
        currMonthTab.setOnClickListener(this);
        lastMonthTab.setOnClickListener(this);
        lastThreeMonthsTab.setOnClickListener(this);
        incomeList = (RecyclerView) findViewById(R.id.rv_income_content);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.income;
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("我的收益");
        screenWidth = getScreenWidth();
        // Selecting the current-month tab here makes the first request, with periodIndex still 0.
        selectTab(currMonthTab, typeView0);
        cpsRanking = extras.getString("cpsRanking");
        // The ranking button appears only for a non-empty cpsRanking, and its click passes that
        // value on to MyRankAct.
        if (!StringUtils.isEmpty(cpsRanking)) {
            topBarView.setRightButton(cpsRanking, this, R.mipmap.ranking_ranking_icon);
        }
        incomeList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_right:
                Bundle bundle = new Bundle();
                bundle.putString("cpsRanking", cpsRanking);
                IntentUtils.startActivity(IncomeActivity.this, MyRankAct.class, bundle);
                break;
            case R.id.txt_curr:
                periodIndex = 0;
                selectTab(v, typeView0);
                break;
            case R.id.txt_last:
                periodIndex = 1;
                selectTab(v, typeView1);
                break;
            case R.id.txt_last_three:
                periodIndex = 2;
                selectTab(v, typeView2);
                break;
            default:
                break;
        }

    }

    private void selectTab(View view, TextView typeView) {
        // A tab that is already selected is not reloaded; otherwise only its marker view stays
        // visible.
        if (!view.isSelected()) {
            currMonthTab.setSelected(false);
            lastMonthTab.setSelected(false);
            lastThreeMonthsTab.setSelected(false);
            view.setSelected(true);
            typeView0.setVisibility(View.INVISIBLE);
            typeView1.setVisibility(View.INVISIBLE);
            typeView2.setVisibility(View.INVISIBLE);
            typeView.setVisibility(View.VISIBLE);
            // Reads periodIndex, so callers must set it before calling.
            ApiCalls.getIncome(periodKeys[periodIndex], createCallback(ApiPaths.CPS_INCOME, false));
        }
    }


    /**
     * 获取手机当前宽度
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Binds one row per day from the income response's day list.
     */
    class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder> {
        private ArrayList<Income.DayIncomeList> dayIncomeList;

        public IncomeAdapter(ArrayList<Income.DayIncomeList> dayIncomeList) {
            this.dayIncomeList = dayIncomeList;
        }

        @Override
        public IncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IncomeViewHolder(LayoutInflater.from(IncomeActivity.this)
                    .inflate(R.layout.income_content_item, parent, false));
        }

        @Override
        public void onBindViewHolder(IncomeViewHolder holder, int position) {
            Income.DayIncomeList incomeList = dayIncomeList.get(position);
            SimpleDateFormat incomeDataFormat = new SimpleDateFormat("MMdd");
            // date_time is in seconds and is multiplied by 1000 for Date. It is formatted as MMdd
            // in the device's default time zone and split into a two-digit month and a two-digit
            // day.
            String dayDate = incomeDataFormat.format(new Date(incomeList.getDate_time() * 1000L));
            holder.monthText.setText(dayDate.substring(0, 2) + "月");
            holder.dayText.setText(dayDate.substring(2) + "日");
            holder.registerNumText.setText(incomeList.getRegister_num() + "");
            holder.effectOrderNumText.setText(incomeList.getEffect_order_num() + "");
            holder.backAmountText.setText(MoneyFormatter.format(incomeList.getBack_amount()));
            // alternate row colours
            if (position % 2 == 0) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.dateLayout.setBackgroundColor(Color.parseColor("#fff0f5"));
            } else {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                holder.dateLayout.setBackgroundColor(Color.parseColor("#ffe4ee"));
            }
        }

        @Override
        public int getItemCount() {
            return dayIncomeList.size();
        }

        /**
         * Caches the row's views once per holder, so binding does not call findViewById again.
         */
        class IncomeViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout itemLayout;
            private LinearLayout dateLayout;
            private TextView monthText;
            private TextView dayText;
            private TextView registerNumText;
            private TextView effectOrderNumText;
            private TextView backAmountText;

            public IncomeViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_income_content_item);
                dateLayout = (LinearLayout) itemView.findViewById(R.id.ll_date_time);
                monthText = (TextView) itemView.findViewById(R.id.tv_date_month);
                dayText = (TextView) itemView.findViewById(R.id.tv_date_day);
                registerNumText = (TextView) itemView.findViewById(R.id.tv_register_num);
                effectOrderNumText = (TextView) itemView.findViewById(R.id.tv_effect_order_num);
                backAmountText = (TextView) itemView.findViewById(R.id.tv_back_amount);
            }
        }
    }
}
