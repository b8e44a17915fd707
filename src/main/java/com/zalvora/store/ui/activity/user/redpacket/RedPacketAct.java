/*
 * Shows the user's red packet balance and three paged record lists (all, income, expend), one per
 * tab of a ViewPager. initViews builds the three RecyclerViews and their backing JSONArrays.
 * initData must run after it: it attaches the layout managers, the pager, the tabs and the touch
 * listeners, then requests the first page of the all list. Each list fetches 15 rows per page
 * through requestPage. onJsonLoaded appends the rows to that list's array, which its RecordAdapter
 * reads directly, and stores the server total that the pull-up handlers check before asking for
 * the next page.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.DateUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 */
public class RedPacketAct extends AppBaseActivity {
    /**
     * Sent as balance_type in each request and also passed to createCallback. onJsonLoaded
     * compares its url argument with these strings to pick the list to fill.
     */
    private static final String TYPE_ALL = "all";
    private static final String TYPE_INCOME = "income";
    private static final String TYPE_EXPEND = "expend";
    /**
     * Tab labels by pager position. The order must match pageViews and the position cases in
     * onPageSelected.
     */
    private String[] tabTitles = {"全部", "收入", "支出"};
    private ArrayList<RecyclerView> pageViews;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecordAdapter allAdapter;
    private RecordAdapter incomeAdapter;
    private RecordAdapter expendAdapter;
    private TextView balanceView;
    private RecyclerView allList;
    private RecyclerView incomeList;
    private RecyclerView expendList;

    private TextView titleView;
    private String title;
    /**
     * Next page number to request for each list, starting at 1. Each requestPage call passes the
     * current value and then increments it, so after the first request allPage is 2.
     */
    private int allPage = 1;
    private int incomePage = 1;
    private int expendPage = 1;
    /**
     * Rows gathered so far for each list. Each array is the same object the matching RecordAdapter
     * was built with, so rows appended here are what the adapter shows after notifyDataSetChanged.
     */
    private JSONArray allRecords;
    private JSONArray incomeRecords;
    private JSONArray expendRecords;
    private LinearLayoutManager allLayoutManager;
    private LinearLayoutManager incomeLayoutManager;
    private LinearLayoutManager expendLayoutManager;

    /**
     * Y of the last ACTION_DOWN on any of the three lists. It is shared because only one list is
     * touched at a time.
     */
    private float touchStartY;

    /**
     * Total row count reported by the latest response for each list. Loading more stops once the
     * array length reaches it, and it stays 0 until the first response arrives.
     */
    private int allTotal;
    private int incomeTotal;
    private int expendTotal;


    @Override
    protected void initViews() {
        super.initViews();
        pageViews = new ArrayList<>();
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        tabLayout = (TabLayout) findViewById(R.id.tl_redpacket_category);
        viewPager = (ViewPager) findViewById(R.id.vp_redpackte_content);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        titleView = (TextView) findViewById(R.id.tv_redpacket_title);

        // The lists are created in code rather than found in the layout. They become the pager
        // pages in the order they are added below.
        allList = new RecyclerView(this);
        incomeList = new RecyclerView(this);
        expendList = new RecyclerView(this);

        pageViews.add(allList);
        pageViews.add(incomeList);
        pageViews.add(expendList);
        allRecords = new JSONArray();
        incomeRecords = new JSONArray();
        expendRecords = new JSONArray();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_packet;
    }

    @Override
    protected void initData() {
        super.initData();
        // extras may be absent. Then title stays null and the top bar keeps its default title.
        if(extras!=null){
            title = extras.getString("title");
        }
        if(!StringUtils.isEmpty(title)){
            topBarView.setTitle(title,true);
        }


        allLayoutManager = new LinearLayoutManager(this);
        incomeLayoutManager = new LinearLayoutManager(this);
        expendLayoutManager = new LinearLayoutManager(this);
        allList.setLayoutManager(allLayoutManager);
        incomeList.setLayoutManager(incomeLayoutManager);
        expendList.setLayoutManager(expendLayoutManager);
        viewPager.setAdapter(new ContentPagerAdapter());
        // setupWithViewPager creates one tab per pager page, so the pager adapter must be set
        // first. initTabs must run after it because the tabs only exist from here on.
        tabLayout.setupWithViewPager(viewPager);
        initTabs();
        // Only the all list is loaded up front; the other two wait until their page is selected.
        // allPage becomes 2 here, which also stops onPageSelected from requesting position 0
        // again.
        requestPage(TYPE_ALL,allPage++);

        // Load-more check: ACTION_DOWN records the start Y, and on ACTION_UP a negative move
        // (finger moved up) with the last row visible asks for the next page. For example, with 15
        // of 40 rows loaded, last visible position 14 gives 15, which equals the item count of 15,
        // so page 2 is requested. Returning false leaves scrolling to the RecyclerView.
        allList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(event!=null && allLayoutManager!=null && allAdapter!=null){
                            //上拉判断event，加载下一页
                            float moveY = event.getY() - touchStartY;
                            if (moveY < 0) {
                                //判断向上滑动到底部
                                int lastVisibleIndex = allLayoutManager.findLastVisibleItemPosition() + 1;
                                int size = allAdapter.getItemCount();
                                // An empty array still reports 1 item (the empty view), so the
                                // index test passes. It is the length-below-total test that blocks
                                // a request while the total is 0.
                                if (lastVisibleIndex == size && allRecords.length()<allTotal) {
                                    requestPage(TYPE_ALL,allPage++);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                }
                return false;
            }
        });

        // Same load-more logic as the all list, driven by incomeRecords, incomeTotal and
        // incomePage.
        incomeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(event!=null && incomeLayoutManager!=null && incomeAdapter!=null){
                            //上拉判断event，加载下一页
                            float moveY = event.getY() - touchStartY;
                            if (moveY < 0) {
                                //判断向上滑动到底部
                                int lastVisibleIndex = incomeLayoutManager.findLastVisibleItemPosition() + 1;
                                int size = incomeAdapter.getItemCount();
                                if (lastVisibleIndex == size && incomeRecords.length()<incomeTotal) {
                                    requestPage(TYPE_INCOME,incomePage++);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                }
                return false;
            }
        });

        if(expendList!=null){
            // Same load-more logic for the expend list.
            expendList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            if(expendLayoutManager!=null && expendAdapter!=null){
                                //上拉判断event，加载下一页
                                float moveY = event.getY() - touchStartY;
                                if (moveY < 0) {
                                    //判断向上滑动到底部
                                    int lastVisibleIndex = expendLayoutManager.findLastVisibleItemPosition() + 1;
                                    int size = expendAdapter.getItemCount();
                                    if (lastVisibleIndex == size && expendRecords.length()<expendTotal) {
                                        requestPage(TYPE_EXPEND,expendPage++);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = event.getY();
                            break;
                    }
                    return false;
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab fetches its first page only while it has no adapter and has not asked for
                // it yet. The adapter is created on its first response, so later visits reuse the
                // loaded data.
                switch (position){
                    case 0:
                        if(allAdapter==null && allPage==1){
                            allPage = 1;
                            requestPage(TYPE_ALL,allPage++);
                        }
                        break;
                    case 1:
                        if(incomeAdapter==null && incomePage==1){
                            incomePage = 1;
                            requestPage(TYPE_INCOME,incomePage++);
                        }
                        break;
                    case 2:
                        if(expendAdapter==null && expendPage==1){
                            expendPage = 1;
                            requestPage(TYPE_EXPEND,expendPage++);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Builds the request for one list page. balance_type, page and size are all sent as strings.
     */
    private void requestRecords(String type,int pageNum,String pageSize){
        RequestParams params = ApiClient.newParams();
        params.put("balance_type",type);
        params.put("page",String.valueOf(pageNum));
        params.put("size",pageSize);
        ApiClient.request(ApiPaths.RED_PACKET_BALANCE_LIST,params,createCallback(type,false,true));

    }

    /**
     * Every list uses a fixed page size of 15.
     */
    private void requestPage(String type,int pageNum){
        requestRecords(type,pageNum,"15");
    }


    /**
     * Replaces each tab's default view with a custom one. It needs the tabs that
     * setupWithViewPager created; with no tabs the loop does nothing.
     */
    private void initTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
    }

    /**
     * Inflates the tab view for position index and labels it from tabTitles, so index must be
     * below tabTitles.length (3). The last tab hides its vertical divider, and the first is marked
     * selected to match the pager's starting page.
     */
    private View createTabView(int index) {
        View view = getLayoutInflater().inflate(R.layout.redpacket_tab, null);
        ((TextView) view.findViewById(R.id.tv_tab)).setText(tabTitles[index]);
        if (index == tabLayout.getTabCount() - 1) {
            view.findViewById(R.id.vertical_line).setVisibility(View.GONE);
        }
        if (index == 0) {
            view.setSelected(true);
        }
        return view;
    }

    /**
     * Handles a list response. The balance text is refreshed from every response, the page's rows
     * are appended to the list named by url, and that list's total is replaced. The first response
     * for a list creates and attaches its adapter; later ones only reset the page type and notify.
     * On a JSONException, such as a missing data object or balance_list, the error is logged and
     * the rest of the update is skipped.
     */
    @Override
    protected void onJsonLoaded(JSONObject json, String url) {
        try {
            JSONObject data = json.getJSONObject("data");
            titleView.setText("可用红包（元）");
            JSONArray array = data.getJSONArray("balance_list");
            balanceView.setText(data.optString("balance"));
            // url is compared with the type strings. A value that matches none of them still
            // updates the title and balance but adds no rows.
            if(TYPE_ALL.equals(url)){
                allTotal = data.optInt("total");
                for (int i=0;i<array.length();i++){
                    allRecords.put(array.getJSONObject(i));
                }
                if (allAdapter == null) {
                    allAdapter = new RecordAdapter(allRecords, RecordAdapter.TYPE_ALL_PAGE);
                    allList.setAdapter(allAdapter);
                } else {
                    allAdapter.setType(RecordAdapter.TYPE_ALL_PAGE);
                    allAdapter.notifyDataSetChanged();
                }
            }else if(TYPE_INCOME.equals(url)){
                incomeTotal = data.optInt("total");
                for (int i=0;i<array.length();i++){
                    incomeRecords.put(array.getJSONObject(i));
                }
                if (incomeAdapter == null) {
                    incomeAdapter = new RecordAdapter(incomeRecords, RecordAdapter.TYPE_INCOME_PAGE);
                    incomeList.setAdapter(incomeAdapter);
                } else {
                    incomeAdapter.setType(RecordAdapter.TYPE_INCOME_PAGE);
                    incomeAdapter.notifyDataSetChanged();
                }
            }else if(TYPE_EXPEND.equals(url)){
                expendTotal = data.optInt("total");
                for (int i=0;i<array.length();i++){
                    expendRecords.put(array.getJSONObject(i));
                }
                if (expendAdapter == null) {
                    expendAdapter = new RecordAdapter(expendRecords, RecordAdapter.TYPE_EXPEND_PAGE);
                    expendList.setAdapter(expendAdapter);
                } else {
                    expendAdapter.setType(RecordAdapter.TYPE_EXPEND_PAGE);
                    expendAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            Logger.error(e.toString(), new Object[0]);
        }

    }

    /**
     * Serves the three prebuilt RecyclerViews as pages. instantiateItem adds the view itself and
     * returns it as the page key, which is why isViewFromObject is an identity check. destroyItem
     * only detaches the view and pageViews keeps it, so a page added back later keeps its adapter
     * and rows.
     */
    class ContentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Shows one list's records. Position 0 uses the header layout, later positions use the row
     * layout, and an empty array yields a single empty-view item.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types returned by getItemViewType. The page types below are a separate set, kept in
         * type and used only to pick which date field to show.
         */
        private static final int VIEW_TYPE_HEADER = 10;
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_EMPTY = 1;
        public static final int TYPE_ALL_PAGE = 2;
        public static final int TYPE_INCOME_PAGE = 3;
        public static final int TYPE_EXPEND_PAGE = 4;
        private int type;

        private JSONArray records;

        public RecordAdapter(JSONArray records, int type) {
            this.records = records;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (VIEW_TYPE_HEADER == viewType) {
                return new HeaderHolder(LayoutInflater.from(RedPacketAct.this).inflate(R.layout.redpacket_content_item_header, parent, false));
            }else if(VIEW_TYPE_ITEM == viewType){
                return new RecordHolder(LayoutInflater.from(RedPacketAct.this).inflate(R.layout.redpacket_content_item, parent, false));
            } else {
                return new EmptyHolder(LayoutInflater.from(RedPacketAct.this).inflate(R.layout.recyclerview_emptyview, parent, false));
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if(VIEW_TYPE_HEADER == viewType){
                HeaderHolder headerHolder = (HeaderHolder)holder;
                JSONObject object = records.optJSONObject(position);
                // balance_type 0 is shown as an outflow, with a minus sign and one color. Any
                // other value is shown as an inflow, with a plus sign and another color.
                if(object.optInt("balance_type") == 0){
                    headerHolder.amountText.setTextColor(Color.parseColor("#a6d0ff"));
                    headerHolder.amountText.setText("-"+ MoneyFormatter.formatAmount(object.optString("amount")));
                }else{
                    headerHolder.amountText.setText("+"+MoneyFormatter.formatAmount(object.optString("amount")));
                    headerHolder.amountText.setTextColor(Color.parseColor("#ff4d87"));
                }
                // The income page shows the expiry date as given. The other pages format the
                // record time as yyyy.MM.dd and label the column accordingly.
                if(type == TYPE_INCOME_PAGE){
                    headerHolder.timeText.setText("有效期");
                    headerHolder.dateText.setText(object.optString("expired_date"));
                }else{
                    headerHolder.timeText.setText("时间");
                    headerHolder.dateText.setText(DateUtils.formatDate(object.optString("time"),"yyyy.MM.dd"));
                }
            }else if(VIEW_TYPE_ITEM == viewType){
                RecordHolder holder1 = (RecordHolder)holder;
                JSONObject object = records.optJSONObject(position);
                if(object.optInt("balance_type") == 0){
                    holder1.amountText.setTextColor(Color.parseColor("#a6d0ff"));
                    holder1.amountText.setText("-"+MoneyFormatter.formatAmount(object.optString("amount")));
                }else{
                    holder1.amountText.setText("+"+MoneyFormatter.formatAmount(object.optString("amount")));
                    holder1.amountText.setTextColor(Color.parseColor("#ff4d87"));
                }

                if(type== TYPE_INCOME_PAGE){
                    holder1.dateText.setText(object.optString("expired_date"));
                }else{
                    holder1.dateText.setText(DateUtils.formatDate(object.optString("time"),"yyyy.MM.dd"));
                }

            }
        }

        @Override
        public int getItemCount() {
            // Never below 1, so the empty view can show when no rows have loaded. For example, 0
            // records give a count of 1 and 15 records give 15.
            return records.length() <= 0 ? 1 : records.length();
        }

        @Override
        public int getItemViewType(int position) {
            // Emptiness is checked first, so position 0 on an empty list gets the empty view, not
            // the header.
            if (records.length() <= 0) {
                return VIEW_TYPE_EMPTY;
            } else if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }



        /**
         * Header row: shows the first record plus a column label that depends on the page type.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView timeText;
            private TextView amountText;
            private TextView dateText;
            public HeaderHolder(View itemView) {
                super(itemView);
                timeText = (TextView)itemView.findViewById(R.id.tv_time);
                amountText = (TextView)itemView.findViewById(R.id.tv_amount);
                dateText = (TextView)itemView.findViewById(R.id.tv_date);
            }

        }

        class RecordHolder extends RecyclerView.ViewHolder{

            private TextView dateText;
            private TextView amountText;

            public RecordHolder(View itemView) {
                super(itemView);
                amountText = (TextView)itemView.findViewById(R.id.tv_amount);
                dateText = (TextView)itemView.findViewById(R.id.tv_date);
            }
        }


        class EmptyHolder extends RecyclerView.ViewHolder {
            private TextView emptyText;

            public EmptyHolder(View itemView) {
                super(itemView);
                emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
            }
        }


    }

    /**
     * Opens WebViewActivity for the help page, passing a fixed title, the page url and needShare
     * set to false in the bundle.
     */
    public void introducedRedPacket(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "红包说明");
        bundle.putString("url", "http://img.store.example/ios/app/red/index.html");
        bundle.putBoolean("needShare", false);
        IntentUtils.startActivity(this, WebViewActivity.class, bundle);
    }
}
