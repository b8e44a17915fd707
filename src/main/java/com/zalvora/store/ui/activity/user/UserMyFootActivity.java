/*
 * Shows the user's browsing footprints as a paged list, with a clear-all action and per-item
 * deletion. BaseListActivity drives loading through prepareRequest, getRequestUrl and
 * getResultType. onDataLoaded handles both list pages and delete responses, telling them apart by
 * the action string. The top bar's right button opens a dialog that deletes every loaded record.
 * While the selection bar is visible, row taps flip select flags and the delete button removes the
 * selected records; after a successful delete, unselected items are kept and edit mode is left.
 */
package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.event.AppMainEvent;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.UserFootprintList;
import com.zalvora.store.ui.adapter.FootAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 足迹
 * UserMyFootActivity
 */
public class UserMyFootActivity extends BaseListActivity {
    private LinearLayout selectLayout;
    private LinearLayout cancelCollectLayout;
    private ImageView rubbishIcon;
    private CheckBox selectAllCheckBox;
    private Button deleteButton;


    @Override
    protected void initViews() {
        super.initViews();
        rubbishIcon = (ImageView) findViewById(R.id.image_rubbish);
        rubbishIcon.setVisibility(View.GONE);
        cancelCollectLayout = (LinearLayout) findViewById(R.id.llayout_cancel_collect);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cbx_product_footc);
        selectLayout = (LinearLayout) findViewById(R.id.llayout_select_collect);
        deleteButton = (Button) findViewById(R.id.del_collect);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Registering lets onEventMainThread receive "Refresh_foot" events.
        eventBus.register(this);
        topBarView.setTitle("我的足迹");
        topBarView.getTxtRight().setOnClickListener(this);
        rubbishIcon.setOnClickListener(this);
        cancelCollectLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a drag resets the adapter's per-row state.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    ((FootAdapter) adapter).resetItemState();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_right:
                // The right button, which reads "清空" once a refresh returns records, opens the
                // clear-all dialog in this switch.
                showDeleteAllDialog();
                break;
            case R.id.del_collect:
                deleteSelected();
                break;
            case R.id.empty_btn:
                // The AppMainEvent tagged "SET_CURRENT" with 0 is posted before navigating back to
                // AppMain.
                eventBus.post(new AppMainEvent("SET_CURRENT",0));
                IntentUtils.backToActivity(this, AppMain.class);
                break;
        }
    }

    // 删除全部
    private void showDeleteAllDialog() {
        // Collects the id of every record whose id is not an empty string, without regard to
        // selection.
        final List<String> ids = new ArrayList<String>();
        for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
            if (collection.getRecord_id().length() != 0) {
                ids.add(collection.getRecord_id());
            }
        }

        AlertView alertView = new AlertView("是否确认删除足迹", null, "取消", new String[]{"确定"}, null,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The "1" argument is passed for both clear-all and selected deletes. The list
                    // is emptied and the empty view shown at once, without waiting for the
                    // response.
                    ApiCalls.deleteFootprints(ids, "1", createCallback(true, ApiPaths.DELETE_FOOTPRINT, false));

                    adapter.getList().clear();
                    showEmptyView();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        alertView.show();
    }


    private void clearSelection() {
        for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
            collection.setSelect(false);
        }
        selectAllCheckBox.setChecked(false);
    }
    // 退出编辑模式
    private void exitEditMode() {
        selectLayout.setVisibility(View.GONE);
        ((FootAdapter) adapter).editMode = false;
        refreshLayout.setRefreshEnable(true);
        // Clears all flags as well, so a later selection starts from none; the single notify at
        // the end redraws with all the changes.
        clearSelection();
        ((FootAdapter) adapter).resetItemState();
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        emptyIv.setImageResource(R.drawable.foot_print);
        emptyMsg.setText("你还没有留下任何足迹，快去逛逛吧");
        // Passes this activity as the listener for the empty view's "去逛逛" action, so its click
        // reaches onClick.
        setEmptyAction("去逛逛", this);
        topBarView.setRightVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
    }


    /**
     * Only redraws the rows; the select-all box is updated afterwards by onItemClick.
     */
    public void onSelectionChanged() {
        List<String> ids = new ArrayList<String>();
        for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
            if (collection.isSelect()) {
                ids.add(collection.getRecord_id());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        final List<String> ids = new ArrayList<String>();
        for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
            if (collection.isSelect()) {
                ids.add(collection.getRecord_id());
            }
        }
        // With nothing selected, only a toast is shown.
        if (ids.size() == 0) {
            ToastUtils.show("请选择要删除的商品");
        } else {
            AlertView alertView = new AlertView("是否确认删除足迹", null, "取消", new String[]{"确定"}, null,
                    this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        // When select-all is checked, every loaded record is being deleted, so the
                        // empty view is set up before the request is even sent.
                        if (selectAllCheckBox.isChecked()) {
                            showEmptyView();
                        }
                        if (adapter.getList() == null) {
                            showEmptyView();
                        }
                        // No id list is kept; on success, onDataLoaded drops items by their select
                        // flag.
                        ApiCalls.deleteFootprints(ids, "1", createCallback(true,
                                ApiPaths.DELETE_FOOTPRINT, false));
                    }
                }
            });
            alertView.show();

        }
    }


    @Override
    protected void onDataLoaded(Object result, boolean refresh, String action) {
        if (action.equals(ApiPaths.DELETE_FOOTPRINT)) {
            // Only unselected items are kept. exitEditMode then leaves edit mode and turns
            // pull-to-refresh back on.
            List<UserFootprintList.Footprint> remainingCollections = new ArrayList<UserFootprintList.Footprint>();
            for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
                if (!collection.isSelect()) {
                    remainingCollections.add(collection);
                }
            }
            // Example: items a, b, c with b selected leave a and c. After a clear-all the list is
            // already empty, so nothing stays and state 2 is set.
            adapter.setList(remainingCollections);
            exitEditMode();
            if (adapter.getCount() == 0) {
                multiStateView.setViewState(2);
            }
        } else {
            UserFootprintList response = (UserFootprintList) result;
            // A refresh replaces the list. An empty refreshed page with nothing loaded switches to
            // state 2 and fills in the empty view.
            if (refresh) {
                adapter.resetList(response.getRecord_list());
                if (response.getRecord_list() != null && response.getRecord_list().size() > 0) {
                    topBarView.setRightText("清空");
                } else if (adapter.getCount() == 0) {
                    multiStateView.setViewState(2);
                    showEmptyView();
                }
            } else {
                adapter.appendList(response.getRecord_list());
            }
            // Load-more stays on until the loaded count reaches the server total; with a total of
            // 250 and 200 per page, the second page turns it off.
            if (adapter.getList().size() >= response.getTotal()) {
                refreshLayout.setIsLoadingMoreEnabled(false);
            } else {
                refreshLayout.setIsLoadingMoreEnabled(true);
            }

        }

    }


    @Override
    protected void handleResultWithEmpty(Result result, boolean refresh, boolean canceled, String action) {
        super.handleResultWithEmpty(result, refresh, canceled, action);
        // After an empty delete result, state 2 is set when no items remain; after an empty list
        // result, the empty view is filled in.
        if (action.equals(ApiPaths.DELETE_FOOTPRINT)) {
            if (adapter.getCount() == 0) {
                multiStateView.setViewState(2);
            }
        } else if (action.equals(ApiPaths.FOOTPRINT_LIST)) {
            if (adapter.getCount() == 0) {
                showEmptyView();
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.usermyfoot_foot;
    }

    // 进入编辑模式
    private void enterEditMode() {
        ((FootAdapter) adapter).editMode = true;
        // Pull-to-refresh is off while editing; exitEditMode turns it back on.
        refreshLayout.setRefreshEnable(false);
        ((FootAdapter) adapter).resetItemState();
        adapter.notifyDataSetChanged();
    }

    private void updateSelectAllState() {
        List<String> selectedIds = new ArrayList<String>();
        for (UserFootprintList.Footprint collection : (List<UserFootprintList.Footprint>) adapter.getList()) {
            if (collection.isSelect()) {
                selectedIds.add(collection.getRecord_id());
            }
        }

        // Checks the box when all loaded items are selected, including the empty case 0 == 0;
        // fewer selected unchecks it.
        if (selectedIds.size() == adapter.getCount()) {
            selectAllCheckBox.setChecked(true);
        } else if (selectedIds.size() < adapter.getCount()) {
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    protected ApiClient prepareRequest(ApiClient apiClient) {
        // Asks for up to 200 records per page, with the page counter inherited from
        // BaseListActivity.
        apiClient.addParam("page", page + "");
        apiClient.addParam("size", "200");
        return apiClient;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.FOOTPRINT_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<UserFootprintList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new FootAdapter(this);
    }

    @Override
    protected void loadData(boolean refresh, boolean pull) {//加载数据
        super.loadData(refresh, pull);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        super.onItemClick(adapterView, view, position, l);
        // A visible selection bar means edit mode, where a tap flips the record's flag. Otherwise
        // only records with status "1" open ProductDetailActivity with their product_id.
        if (selectLayout.getVisibility() == View.VISIBLE) {
            ((UserFootprintList.Footprint) ((FootAdapter) adapter).getList().get(position)).setSelect(!((UserFootprintList.Footprint) ((FootAdapter) adapter).getList().get(position)).isSelect());
            onSelectionChanged();
        } else {
                    if (((UserFootprintList.Footprint) ((FootAdapter) adapter).getList().get(position)).getStatus().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", ((UserFootprintList.Footprint) ((FootAdapter) adapter).getList().get(position)).getProduct_id());
                        IntentUtils.startActivity(this, ProductDetailActivity.class, bundle);
                    }
        }
        // Runs after both branches, so the select-all box follows every tap.
        updateSelectAllState();
        adapter.notifyDataSetChanged();
    }


    public void onEventMainThread(RefreshEvent event) {
        // Only switches between content and the empty view based on the current count; no reload
        // is requested here.
        if (event.tag.equals("Refresh_foot")) {
            if (adapter.getCount() == 0) {  //数据为空
                multiStateView.setViewState(2);//显示空状态界面
                showEmptyView();//设置空状态界面
            } else {
                multiStateView.setViewState(0);//否则显示内容界面
            }
        }
    }
}
