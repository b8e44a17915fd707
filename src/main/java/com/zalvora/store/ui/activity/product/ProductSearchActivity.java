/*
 * Runs a keyword product search and shows the results as either a list or a grid over one shared
 * products list. The keyword comes URL-decoded from extras. prepareRequest sends the keyword, a
 * sort field and direction from SortParams, a page size and the page number. onDataLoaded replaces
 * or extends products and then calls switchLayout. switchLayout shows the active view, wires its
 * back-to-top icon and load-more target, and notifies its adapter. Sort headers and the layout
 * toggle do nothing while multiStateView is in state 3, and a sort change restarts loading from
 * the first page.
 */
package com.zalvora.store.ui.activity.product;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.DensityUtil;
import com.zalvora.store.common.SortParams;
import com.zalvora.store.model.Product;
import com.zalvora.store.model.ProductList;
import com.zalvora.store.ui.adapter.ProductSearchAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索
 */
public class ProductSearchActivity extends BaseListActivity {
    private ImageButton backButton;//后退
    private TextView searchText;//商品搜索
    private GridView gridView;
    private LinearLayout priceLayout;//价格排序
    private TextView priceText;
    private TextView soldNumText;//销量排序
    private TextView praiseText;//关注
    private TextView sortText;//排序
    private ImageView toTopIcon;//回到顶部
    private ImageView changeListIcon;//切换列表
    /**
     * Search keyword, set once in initExtra and sent unchanged with every page request.
     */
    private String keyword = null;//搜索关键字
    /**
     * Index 0 to 3 into SortParams.sortFields, set by the four sort headers in onClick.
     */
    private int sortIndex = 0;
    /**
     * Index 0 or 1 into SortParams.sortTypes, used only for price sorting and flipped by repeated
     * taps on the price header.
     */
    private int priceSortIndex = 0;
    private ProductList productList;
    private String pageSize3 = "10";
    /**
     * When true the grid is visible and the list hidden; when false the list is shown.
     */
    private Boolean isListMode = false;
    private ProductSearchAdapter gridAdapter;
    private ProductSearchAdapter listAdapter;
    /**
     * Shared by both adapters through bindList, so filling it once serves both views; switchLayout
     * notifies whichever adapter is active.
     */
    private List<Product> products = new ArrayList<Product>();

    @Override
    protected void initViews() {
        super.initViews();
        backButton = (ImageButton) findViewById(R.id.imgBtn_back_product1);
        searchText = (TextView) findViewById(R.id.txt_content);
        changeListIcon = (ImageView) findViewById(R.id.img_change_list);
        toTopIcon = (ImageView) findViewById(R.id.to_top);
        sortText = (TextView) findViewById(R.id.txt_sort);//综合排序
        soldNumText = (TextView) findViewById(R.id.txt_num_sold);//销量排序
        priceLayout = (LinearLayout) findViewById(R.id.llayout_price);//价格排序
        priceText = (TextView) findViewById(R.id.txt_price);
        praiseText = (TextView) findViewById(R.id.txt_show_praise);
        gridView = (GridView) findViewById(R.id.grid_view);

        sortText.setOnClickListener(this);
        soldNumText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        toTopIcon.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        changeListIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sortText.setSelected(true);
        searchText.setOnClickListener(this);

        emptyIv.setImageResource(R.mipmap.search_empty);
        emptyMsg.setText("搜索结果为空");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_content:
                Bundle bundle = new Bundle();
                bundle.putString("fan_key", keyword);
                // Opens search history with the current keyword under "fan_key" and tag 20.
                bundle.putInt("tag", 20);
                IntentUtils.startActivity(this, ProductSearchHistoryActivity.class, bundle);
                break;
            case R.id.to_top:
                // Scrolls whichever of the grid or list is currently visible back to the first
                // item.
                if (isListMode) {
                    gridView.setSelection(0);
                } else {
                    listView.setSelection(0);
                }
                break;
            case R.id.txt_sort: {
                if (3 != multiStateView.getViewState()) {
                    sortIndex = 0;//综合排序
                    onSortClicked(v);
                }
            }
            break;
            case R.id.txt_num_sold: {
                if (3 != multiStateView.getViewState()) {
                    sortIndex = 1;//销量排序
                    onSortClicked(v);
                }
            }
            break;
            case R.id.llayout_price: {
                if (3 != multiStateView.getViewState()) {
                    sortIndex = 2;//价格排序
                    onSortClicked(v);
                }
            }
            break;
            case R.id.txt_show_praise: {
                if (3 != multiStateView.getViewState()) {
                    sortIndex = 3;//关注
                    onSortClicked(v);
                }
            }
            break;
            case R.id.imgBtn_back_product1:
                finish();
                break;
            case R.id.img_change_list://切换列表
                if (3 != multiStateView.getViewState()) {
                // Toggles the mode and redraws with isRefresh false, so neither view's scroll
                // position is reset.
                isListMode = !isListMode;
                switchLayout(false);
                }
                break;
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dcdcdc)));
        listView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        keyword = Uri.decode(extras.getString("keyword"));
        if (!StringUtils.isEmpty(keyword)) {
            searchText.setText(keyword);
        }
        //实例化gridAdapter
        gridAdapter = new ProductSearchAdapter(context, R.layout.product_search_grid_item);
        listAdapter = new ProductSearchAdapter(context, R.layout.product_search_list_item);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // createAdapter returns null here, so the adapter field stays null, and the list's final
        // adapter is listAdapter, which is set after it.
        adapter = createAdapter();
        listView.setAdapter(adapter);//默认是list  适配器
        listView.setOnItemClickListener(this);
        gridAdapter.bindList(products);//grid
        gridView.setAdapter(gridAdapter);
        listAdapter.bindList(products);//list
        listView.setAdapter(listAdapter);
    }


    @Override
    protected ApiClient prepareRequest(ApiClient client) {
        client.addParam("keyword", keyword);
        client.addParam("sort_field", SortParams.sortFields[sortIndex]);
        // Only price sorting uses the chosen direction; e.g. sortIndex 2 with priceSortIndex 1
        // sends SortParams.sortTypes[1], while every other sort sends "desc".
        if (sortIndex == 2) {
            client.addParam("sort_type", SortParams.sortTypes[priceSortIndex]);
        } else {
            client.addParam("sort_type", "desc");
        }
        client.addParam("size", pageSize3);
        client.addParam("page", page + "");
        return client;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.PRODUCT_SEARCH;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<ProductList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return null;
    }

    @Override
    protected void onDataLoaded(Object data, boolean isRefresh, String tag) {
        productList = (ProductList) data;
        // An empty page disables load-more and ends here; the empty view shows only when no items
        // remain.
        if (productList == null || StringUtils.isEmpty(productList.getProducts()) || productList.getProducts().size() == 0) {
            refreshLayout.setIsLoadingMoreEnabled(false);
            if (isRefresh) {
                products.clear();
            }
            switchLayout(isRefresh);
            return;
        }
        // A refresh replaces the results; otherwise the page is appended to what is already
        // loaded.
        if (isRefresh) {
            products.clear();
        }
        products.addAll(productList.getProducts());
        switchLayout(isRefresh);
        // With a total of 25 and pages of 10, load-more stays on at 10 and 20 items and turns off
        // once 25 are loaded.
        if (products.size() >= productList.getTotal()) {
            refreshLayout.setIsLoadingMoreEnabled(false);
        } else {
            refreshLayout.setIsLoadingMoreEnabled(true);
        }
    }

    private void switchLayout(boolean isRefresh) {//切换列表
        if (isListMode) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // A new scroll listener replaces the previous one on every call, so only the visible
            // view drives the back-to-top icon.
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The icon appears once the first row has scrolled away; with 2 columns,
                    // firstVisibleItem reaches 2 at that point.
                    if (firstVisibleItem >= gridView.getNumColumns()) {
                        toTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        toTopIcon.setVisibility(View.GONE);
                    }
                }
            });
            // Points refreshLayout at the visible view so load-more follows that view's scrolling.
            refreshLayout.setAbsListView(gridView);
            changeListIcon.setImageResource(R.mipmap.search_list);
            gridAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(this);
        } else {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // In the list each row is one item, so the icon shows as soon as the first
                    // item scrolls off.
                    if (firstVisibleItem >= 1) {
                        toTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        toTopIcon.setVisibility(View.GONE);
                    }
                }
            });
            refreshLayout.setAbsListView(listView);
            changeListIcon.setImageResource(R.mipmap.search_grid);
            listAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(this);
        }
        // On a refresh both views return to the top, including the hidden one, so switching modes
        // later also starts at the top.
        if (isRefresh) {
            gridView.setSelection(0);
            gridView.smoothScrollToPositionFromTop(0, 20);//微调滑动
            listView.setSelection(0);
            listView.smoothScrollToPositionFromTop(0, 20);//微调滑动
        }
        // Runs after every update, so an empty products list always ends on the empty view.
        if (StringUtils.isEmpty(products)) {
            showEmpty();
        }
    }

    @Override
    protected void handleResultWithEmpty(Result result, boolean isRefresh, boolean isClearData, String tag) {
        super.handleResultWithEmpty(result, isRefresh, isClearData, tag);
        // When data is to be cleared the empty view is shown; otherwise only load-more is turned
        // off and the loaded items stay.
        if (isClearData) {
            showEmpty();
            if (adapter != null) {
                adapter.clear();
            }
        } else {
            refreshLayout.setIsLoadingMoreEnabled(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.product_search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        // The position indexes the shared products list, so it is valid from either the grid or
        // the list.
        bundle.putString("product_id", products.get(position).getProduct_id() + "");
        IntentUtils.startActivity(this, ProductDetailActivity.class, bundle);
    }

    private void onSortClicked(View view) {

        // Tapping the selected non-price header again does nothing, while the price header goes on
        // through every tap so it can flip direction.
        if (view.isSelected() && view.getId() != R.id.llayout_price) {
            return;
        }
        sortText.setSelected(false);
        soldNumText.setSelected(false);
        praiseText.setSelected(false);
        if (view.getId() == R.id.llayout_price) {
            // The direction flips only when price was already selected. E.g. from index 0, the
            // first tap keeps 0, the second sets 1 with the up arrow, and the third returns to 0
            // with the down arrow.
            if (priceText.isSelected()) {
                if (0 == priceSortIndex) {
                    priceSortIndex = 1;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.brand_price_up_select);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    priceText.setCompoundDrawables(null, null, drawable1, null);
                } else {
                    priceSortIndex = 0;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.brand_price_down_select);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    priceText.setCompoundDrawables(null, null, drawable1, null);
                }
            }
            priceText.setSelected(true);
        } else {
            priceText.setSelected(false);
            view.setSelected(true);
        }
        // Reloads from the first page with the new sort so results are not mixed across sort
        // orders.
        loadData(true, true);
    }
}
