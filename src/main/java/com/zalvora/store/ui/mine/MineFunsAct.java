/*
 * Shows the signed-in member's directly invited members as a paged, searchable list, and a buyer
 * count for a chosen month. onCreate binds the views, sets up the list and the current month, then
 * starts two requests: loadData1 fills the header total, the level tabs and the first page, and
 * loadMonthData fills the buyer count. Later list fetches all go through loadData, which adds the
 * selected level and the search keyword. Tab taps, search actions and scrolling to the end change
 * the shared page, hasmore, member_level and key fields before calling it. Responses replace the
 * adapter's data when page is 1 and append to it otherwise.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.picker.DatePicker;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.CustomDivider;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.common.zalvora.InputWindowUtils;
import com.base.baiyang.widget.TypefaceTextView;
import com.base.baiyang.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFunsAct extends BaseActivity {

    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.funsView)
    SwipRecyclerView mFunsView;
    @BindView(R.id.selectDate)
    TextView selectDate;
    @BindView(R.id.selectDateCount)
    TextView selectDateCount;
    @BindView(R.id.relationLayout)
    LinearLayout relationLayout;
    /**
     * Year and month sent as the date parameter of the buyer-count request; initFuns sets it to
     * the current month and the picker replaces it.
     */
    String monthString;
    /**
     * Level filter that loadData adds to list requests; while it is empty no level is sent, and
     * only a level tab tap sets it.
     */
    String member_level = "";
    MineFunsAdapter mAdapter;
    @BindView(R.id.searchInput)
    EditText searchInput;
    @BindView(R.id.searchCancel)
    TextView searchCancel;
    /**
     * Search keyword; when non-empty, loadData sends it URL-encoded as the keyword parameter.
     */
    String key = "";
    /**
     * Whether the searchCancel button currently acts as cancel (true) or as search (false);
     * onSearchCancel reads and flips it.
     */
    boolean search = false;
    /**
     * 1-based page to request; when a response arrives with this still at 1, it replaces the list
     * instead of appending.
     */
    int page = 1;
    /**
     * Copy of the server's hasmore flag from the latest response; the load-more listener only
     * advances the page while it is true.
     */
    boolean hasmore = false;
    /**
     * Level tab that is currently highlighted; the tab click handler compares against it so repeat
     * taps on the same tab are ignored.
     */
    TextView currentSelectView = null;

    /**
     * Opens a year-month picker from a fixed start month up to the current month, with the current
     * month preselected. Picking a value rewrites monthString and reloads only the buyer count;
     * the member list is left as it is.
     */
    @OnClick(R.id.selectDate)
    public void selectDate() {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        picker.setRangeStart(2020, 5);//开始时间
        // Calendar.MONTH is 0-based while the picker takes 1-based months, hence the +1 here and
        // on the next line.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//结束时间
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//设置当前选择时间
        picker.setCancelText("关闭");
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.baiyanghong));
        picker.setCancelTextSize(14);
        picker.setSubmitText("完成");
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.baiyanghong));
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.cl_333333));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.cl_999999));
        picker.setCanLinkage(true);//是否三级联动
        picker.setCanLoop(false);
        picker.setLabel("年", "月", "日"); //设置单位
        picker.setOnlyCenterLabel(false);
        picker.setWeightEnable(false);
        picker.setOuterLabelEnable(true);//标签与文字保持对齐关系
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            public void onDatePicked(String year, String month) {
                monthString = year + "-" + month;
                selectDate.setText(monthString);
                loadMonthData();

            }
        });
        picker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_funs);
        ButterKnife.bind(this);
        fullScreen(this);
        setCommonHeader("我的团队");
        // initFuns must run before the loads: it creates mAdapter, which the load callbacks write
        // into, and it sets monthString, which loadMonthData reads.
        initFuns();
        // loadData1 and loadMonthData are independent asynchronous requests, so their callbacks
        // may arrive in either order.
        loadData1();
        loadMonthData();

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware Enter key-down. Enter
                // key-up and other actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Unlike onSearchCancel, this path leaves the search flag and the button label
                    // unchanged.
                    key = searchInput.getText().toString();
                    // Resetting page to 1 makes the response replace the current list rather than
                    // append to it.
                    page = 1;
                    hasmore = false;
                    loadData();
                    InputWindowUtils.hideInputWindow(MineFunsAct.this, searchInput);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Configures the vertical list, its tap and load-more handlers and its empty view, then shows
     * the current month. Load-more starts disabled because hasmore is false until the first
     * response arrives.
     */
    private void initFuns() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunsView.setLayoutManager(mLayoutManager);
        CustomDivider divider = new CustomDivider(0, 0, 0, 1);
        mFunsView.addItemDecoration(divider);
        mAdapter = new MineFunsAdapter(this, new ArrayList<JSONObject>());
        mFunsView.setAdapter(mAdapter);

        mAdapter.setEnableLoadMore(hasmore);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item is the JSONObject the adapter holds. Its member_id and order_add_count
                // go to MyTeamActivity as strings, together with a fixed relation value.
                JSONObject object = (JSONObject) adapter.getItem(position);

                Intent intent = new Intent(context, MyTeamActivity.class);
                intent.putExtra("data", object.optString("member_id"));
                intent.putExtra("order_count", object.optString("order_add_count"));
                intent.putExtra("relation", "directly");
                context.startActivity(intent);
            }
        });
        mAdapter.setEmptyView(ShopHelper.emptyImageView( this, "您还没有直属会员哦"));

        mFunsView.setLoadMoreEnable(hasmore);
        // Runs when the list reaches its end. The page only advances while the last response
        // reported more data, and the next page goes through loadData so it keeps the current
        // level and keyword filters.
        mFunsView.setLoadMoreListener(new SwipRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (hasmore) {
                    page++;
                    loadData();
                }
            }
        });
        mFunsView.init();

        Calendar calendar = Calendar.getInstance();
        // The month is not zero-padded: Calendar.MONTH 0 (January) becomes 1, giving a year
        // followed by "-1".
        monthString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        selectDate.setText(monthString);
    }

    /**
     * Requests the buyer count for monthString with the login key and shows it followed by a unit
     * suffix, with the number part coloured by getColorSpan. If the response fails to parse, the
     * error is only logged and the previous text stays.
     */
    public void loadMonthData() {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/Settlement/getMonthBuyers" + "?key=" + MainApplication.getInstance().getLoginKey() + "&date=" + monthString, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    JSONObject object = new JSONObject(data.getJson());
                    String text = object.optString("buyer_num");
                    text += "人";
                    selectDateCount.setText(getColorSpan(text, object.optString("buyer_num"), ContextCompat.getColor(MineFunsAct.this, R.color.baiyanghong)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Initial load. It fetches page 1 without level or keyword filters and, besides the list,
     * fills the invite-total header and rebuilds the level tab strip. Any exception while parsing
     * is caught and logged, including a response without member_info; whatever was not updated
     * before the failure keeps its old content.
     */
    public void loadData1() {
        String url = "https://www.shop.example/app/v1.6/" + "index.php?act=member_index&op=member_fans_list";
        url += "&api_type=by_em";
        url += "&key=" + MainApplication.getInstance().getLoginKey();
        url += "&curpage=" + page;
        url += "&channel_id=1";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Called before parsing so the list's loading state ends even when parsing fails.
                mFunsView.loadMoreFinish();
                try {
                    JSONObject object = new JSONObject(data.getJson());
                    JSONObject member_info = object.optJSONObject("member_info");
                    hasmore = member_info.optBoolean("hasmore");
                    mFunsView.setLoadMoreEnable(hasmore);
                    String count = member_info.optString("invite_count");
                    String string = "直属总代理人数\n" + count;
                    mContent.setText(getSizeSpan(string, count, 21));

                    JSONArray fans_level_data = member_info.optJSONArray("fans_level_data");
                    // The tab strip is rebuilt only when the server sends at least one level;
                    // otherwise the existing tabs stay.
                    if (fans_level_data != null && fans_level_data.length() > 0) {
                        int length = fans_level_data.length();
                        // Clearing first keeps tabs from being duplicated if this callback runs
                        // more than once.
                        relationLayout.removeAllViews();
                        for (int i = 0; i < length; i++) {
                            final JSONObject levelObject = fans_level_data.optJSONObject(i);
                            final TypefaceTextView textView = new TypefaceTextView(getBaseContext());
                            // Width 0 with weight 1 splits the row equally among the tabs; the
                            // height of -1 is MATCH_PARENT.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
                            params.weight = 1;
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(levelObject.optString("member_levels") + " (" + levelObject.optString("count") + ")");
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            textView.setBackgroundResource(R.drawable.tab_selector_border);
                            relationLayout.addView(textView, params);
                            // A thin divider, inset 10dp at top and bottom, goes only between
                            // tabs, so n levels give n-1 dividers; for example, 3 levels produce 5
                            // children in the row.
                            if (i < length - 1) {
                                View view = new View(getBaseContext());
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ShopHelper.dp2px(0.5f), -1);
                                params2.topMargin = ShopHelper.dp2px(10);
                                params2.bottomMargin = ShopHelper.dp2px(10);
                                view.setBackgroundResource(R.color.cl_dedede);
                                relationLayout.addView(view, params2);
                            }
                            // The first tab starts highlighted and becomes currentSelectView;
                            // member_level is not changed here.
                            if (i == 0) {//default
                                currentSelectView = textView;
                                textView.setActivated(true);
                                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.baiyanghong));
                            } else {
                                textView.setActivated(false);
                                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.cl_333333));
                            }
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the selected tab does nothing. Otherwise the
                                    // highlight moves, paging resets, and the list reloads with
                                    // this tab's member_level while keeping any search keyword.
                                    if (textView != currentSelectView) {
                                        currentSelectView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.cl_333333));
                                        currentSelectView.setActivated(false);
                                        page = 1;
                                        hasmore = false;
                                        textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.baiyanghong));
                                        textView.setActivated(true);
                                        currentSelectView = textView;
                                        member_level = levelObject.optString("member_level");
                                        loadData();
                                    }
                                }
                            });
                        }
                    }


                    JSONArray fans_list = object.optJSONArray("fans_list");
                    // Same replace-or-append rule as in loadData, so a first page clears anything
                    // shown before.
                    if (page == 1) {
                        mAdapter.setNewData(ShopHelper.jsonArray2List(fans_list));
                    } else {
                        mAdapter.addData(ShopHelper.jsonArray2List(fans_list));
                    }

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Toggles between search and cancel. While a search is active it clears the keyword and the
     * input and reloads the list without a keyword; otherwise it searches for the current input
     * and hides the keyboard. The label and the flag change right after the reload is requested,
     * without waiting for its response.
     */
    @OnClick(R.id.searchCancel)
    public void onSearchCancel() {
        if (search) {
            key = "";
            searchInput.setText("");
            page = 1;
            hasmore = false;
            loadData();
            searchCancel.setText("搜索");
            search = false;
        } else {
            key = searchInput.getText().toString();
            page = 1;
            hasmore = false;
            loadData();
            searchCancel.setText("取消");
            InputWindowUtils.hideInputWindow(MineFunsAct.this, searchInput);
            search = true;
        }
    }

    /**
     * Builds the list request from the shared state: member_level and the encoded keyword are
     * added only when non-empty, followed by the login key and the page. The callback updates
     * hasmore and the load-more switch, then replaces or appends list data; it does not touch the
     * header or the tabs.
     */
    public void loadData() {
        String url = "https://www.shop.example/app/v1.6/" + "index.php?act=member_index&op=member_fans_list";
        url += "&api_type=by_em";
        if (!ShopHelper.isEmpty(member_level)) {
            url += "&member_level=" + member_level;
        }
        if (!ShopHelper.isEmpty(key)) {
            // Uri.encode stops spaces, ampersands and non-ASCII characters in the keyword from
            // breaking the query string.
            url += "&keyword=" + Uri.encode(key);
        }
        url += "&key=" + MainApplication.getInstance().getLoginKey();
        url += "&curpage=" + page;
        url += "&channel_id=1";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mFunsView.loadMoreFinish();
                try {
                    JSONObject object = new JSONObject(data.getJson());
                    JSONObject member_info = object.optJSONObject("member_info");
                    hasmore = member_info.optBoolean("hasmore");
                    mFunsView.setLoadMoreEnable(hasmore);
                    JSONArray fans_list = object.optJSONArray("fans_list");
                    // page is read when the response arrives, so it holds the value set by
                    // whichever action last changed it.
                    if (page == 1) {
                        mAdapter.setNewData(ShopHelper.jsonArray2List(fans_list));
                    } else {
                        mAdapter.addData(ShopHelper.jsonArray2List(fans_list));
                    }

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
