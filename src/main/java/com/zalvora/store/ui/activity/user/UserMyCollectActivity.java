/*
 * Shows the user's saved products as a paged list and lets the user delete some or all of them.
 * BaseListActivity drives loading: prepareRequest, getRequestUrl and getResultType describe the
 * request. onDataLoaded receives both list pages and the delete response and tells them apart by
 * the action string. The top bar's right text toggles an edit mode, in which row taps flip each
 * item's select flag and the bottom bar offers select-all and delete. Selected ids are stored in
 * pendingDeleteIds before the delete request, and only a successful response removes those items
 * from the adapter.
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

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.model.UserCollectList;
import com.zalvora.store.ui.adapter.CollectAdapter;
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
 * 收藏
 * UserMyCollectActivity
 */
public class UserMyCollectActivity extends BaseListActivity {
    private LinearLayout selectLayout;
    private LinearLayout cancelCollectLayout;
    private ImageView rubbishIcon;
    private Button deleteButton;
    private CheckBox selectAllCheckBox;
    /**
     * Holds the ids sent with the latest delete request. Each confirmation replaces the list
     * rather than adding to it, and onDataLoaded reads it to drop exactly those items.
     */
    private List<String> pendingDeleteIds = new ArrayList<String>();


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
        // Registering lets onEventMainThread receive RefreshEvent posts from elsewhere in the app.
        eventBus.register(this);
        topBarView.setTitle("我的收藏");
        topBarView.getTxtRight().setOnClickListener(this);
        rubbishIcon.setOnClickListener(this);
        cancelCollectLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // When the user starts dragging the list, the adapter's per-row state is reset.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) { //检测滚动状态
                    ((CollectAdapter) adapter).resetItemState();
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
                // The mode is read from the button's own text: "编辑" means not editing yet, and any
                // other text, including "完成", leaves edit mode.
                if (topBarView.getTxtRight().getText().toString().equals("编辑")) {
                    topBarView.setRightText("完成");
                    selectLayout.setVisibility(View.VISIBLE);
                    enterEditMode();
                    updateDeleteButton();
                } else {
                    topBarView.setRightText("编辑");
                    exitEditMode();
                }
                break;
            case R.id.cbx_product_footc:
                // Copies the checkbox's new state onto every loaded item, so one tap selects or
                // clears all of them before the delete button is restyled.
                for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
                    collection.setSelect(selectAllCheckBox.isChecked());
                }
                updateDeleteButton();
                adapter.notifyDataSetChanged();
                break;
            case R.id.del_collect:
                deleteSelected();
                break;
        }
    }

    /**
     * Called after a row's flag flips; it restyles the delete button and redraws the rows.
     */
    public void onSelectionChanged() {
        List<String> ids = new ArrayList<String>();
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            if (collection.isSelect()) {
                ids.add(collection.getCollection_id());
            }
        }
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }


    //删除全部收藏对话框
    private void showDeleteAllDialog() {

        // Gathers the id of every item whose id is not an empty string. Selection is not checked,
        // so this targets the whole loaded list.
        final List<String> ids = new ArrayList<String>();
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            if (collection.getCollection_id().length() != 0) {
                ids.add(collection.getCollection_id());
            }
        }

        AlertView alertView = new AlertView("是否确认删除收藏", null, "取消", new String[]{"确定"}, null,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // The list is cleared and the empty view shown right after the request
                            // is sent, without waiting for the response.
                            ApiCalls.deleteCollections(ids, createCallback(true, ApiPaths.DELETE_COLLECTION, false));
                            adapter.getList().clear();
                            showEmptyView();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        alertView.show();

    }

    private void clearSelection() {
        // Clears every item's flag and the select-all box; the rows redraw only when a caller
        // notifies the adapter.
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            collection.setSelect(false);

        }
        selectAllCheckBox.setChecked(false);
    }

    private void exitEditMode() {
        selectLayout.setVisibility(View.GONE);
        clearSelection();
        ((CollectAdapter) adapter).editMode = false;
        // Pull-to-refresh was turned off by enterEditMode and is turned back on here.
        refreshLayout.setRefreshEnable(true);
        ((CollectAdapter) adapter).resetItemState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the empty view's image and text, and hides both the top bar's right button and the
     * selection bar, so edit mode cannot be entered on an empty list.
     */
    private void showEmptyView() {
        emptyIv.setImageResource(R.drawable.collect_empty_img);
        emptyMsg.setText("暂无收藏");
        topBarView.setRightVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
    }

    private void deleteSelected() {
        final List<String> ids = new ArrayList<String>();
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            if (collection.isSelect()) {
                ids.add(collection.getCollection_id());
            }
        }
        // With nothing selected, only a toast is shown and no dialog opens.
        if (ids.size() == 0) {
            ToastUtils.show("请选择要删除的商品");

        } else {
            AlertView alertView = new AlertView("是否确认删除收藏", null, "取消", new String[]{"确定"}, null,
                    this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // Items are not removed here. On success, onDataLoaded drops the
                                // ids sent here.
                                if (adapter.getList() == null) {//数据列表不存在时
                                    showEmptyView();
                                }
                                pendingDeleteIds = ids;
                                ApiCalls.deleteCollections(ids, createCallback(true,
                                        ApiPaths.DELETE_COLLECTION, false));
                            }
                        }
                    });
            alertView.show();
        }
    }

    @Override
    protected void onDataLoaded(Object result, boolean refresh, String action) {
        // For a delete with pendingDeleteIds = [a, c] and loaded items a, b, c, only b stays. If
        // nothing stays, state 2 and the empty view are shown.
        if (ApiPaths.DELETE_COLLECTION.equals(action)) {
            // Only items whose ids were not sent are kept. enterEditMode then keeps the screen in
            // edit mode with item state reset.
            List<UserCollectList.Collection> remainingCollections = new ArrayList<UserCollectList.Collection>();
            for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
                if (!pendingDeleteIds.contains(collection.getCollection_id())) {
                    remainingCollections.add(collection);
                }
            }
            adapter.setList(remainingCollections);
            enterEditMode();
            if (adapter.getCount() == 0) {
                multiStateView.setViewState(2);
                showEmptyView();
            }
        } else {
            // Any other action is a page of the list: a refresh replaces the items, while a later
            // page is appended.
            multiStateView.setViewState(0);
            UserCollectList response = (UserCollectList) result;
            if (refresh) {
                adapter.resetList(response.getCollection_list());
                if (response.getCollection_list() != null && response.getCollection_list().size() > 0) {
                    // The edit text is set only when the refreshed page has items; an empty page
                    // leaves the right text as it was.
                    topBarView.setRightText("编辑");
                }
            } else {
                adapter.appendList(response.getCollection_list());
            }

            // Load-more stays on until the loaded count reaches the server total. With size 200
            // and a total of 250, it is on after page one and off after page two.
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
        // Extra handling applies only to a canceled list request: the view state is set to 2 and,
        // if nothing is loaded, the empty view is filled in.
        if (action.equals(ApiPaths.COLLECTION_LIST) && canceled) {
            multiStateView.setViewState(2);
            if (adapter.getCount() == 0) {//列表为空时显示空view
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
        ((CollectAdapter) adapter).editMode = true;
        // Pull-to-refresh is disabled while editing and re-enabled by exitEditMode. onDataLoaded
        // also calls this after each delete, so the screen stays in edit mode with refresh off.
        refreshLayout.setRefreshEnable(false);
        ((CollectAdapter) adapter).resetItemState();
        adapter.notifyDataSetChanged();
    }

    private void updateSelectAllState() {
        List<String> selectedIds = new ArrayList<String>();
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            if (collection.isSelect()) {
                selectedIds.add(collection.getCollection_id());
            }
        }

        // Checks the box only when every loaded item is selected; an empty list gives 0 == 0 and
        // so checks it too.
        if (selectedIds.size() == adapter.getCount()) {
            selectAllCheckBox.setChecked(true);
        } else if (selectedIds.size() < adapter.getCount()) {
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    protected ApiClient prepareRequest(ApiClient apiClient) {
        // Requests up to 200 items per page, using the page counter inherited from
        // BaseListActivity.
        apiClient.addParam("page", page + "");
        apiClient.addParam("size", "200");
        return apiClient;
    }

    @Override
    protected String getRequestUrl() {
        return ApiPaths.COLLECTION_LIST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<Result<UserCollectList>>() {
        }.getType();
    }

    @Override
    protected PageAdapter createAdapter() {
        return new CollectAdapter(this);
    }

    @Override
    protected void loadData(boolean refresh, boolean pull) {
        super.loadData(refresh, pull);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        super.onItemClick(adapterView, view, position, l);
        // Edit mode is detected from the selection bar's visibility. In edit mode a tap flips the
        // item's flag; otherwise it may open the product detail.
        if (selectLayout.getVisibility() == View.VISIBLE) {
            ((UserCollectList.Collection) ((CollectAdapter) adapter).getList().get(position)).setSelect(!((UserCollectList.Collection) ((CollectAdapter) adapter).getList().get(position)).isSelect());
            onSelectionChanged();
        } else {
            // Only items whose status is "1" open ProductDetailActivity, with their product_id in
            // the bundle; other taps lead only to the redraw below.
            if (((UserCollectList.Collection) ((CollectAdapter) adapter).getList().get(position)).getStatus().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", ((UserCollectList.Collection) ((CollectAdapter) adapter).getList().get(position)).getProduct_id());
                IntentUtils.startActivity(this, ProductDetailActivity.class, bundle);
            }
        }
        // Runs after either branch, so the select-all box follows single taps too.
        updateSelectAllState();
        adapter.notifyDataSetChanged();
    }

    private void updateDeleteButton() {//更新删除按钮的交互状态
        // Stops at the first selected item and makes the button pink and clickable. If no item is
        // selected, the last pass leaves it grey and unclickable; an empty list leaves it
        // unchanged.
        for (UserCollectList.Collection collection : (List<UserCollectList.Collection>) adapter.getList()) {
            if (collection.isSelect()) {
                deleteButton.setBackgroundResource(R.drawable.rect_ff5795_6);
                deleteButton.setClickable(true);
                break;
            } else {
                deleteButton.setBackgroundResource(R.drawable.rect_a9a9a9_6);
                deleteButton.setClickable(false);
            }
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event.tag.equals("Refresh_collect")) {
            // Requests a reload, then chooses between content and the empty view from the
            // adapter's count at this moment.
            loadData(true,false);
            if (adapter.getCount() == 0) {  //数据为空
                multiStateView.setViewState(2);//显示空状态界面
                showEmptyView();//设置空状态界面
            } else {
                multiStateView.setViewState(0);//否则显示内容界面
            }
        } else if(event.tag.equals("Refresh_collect_del")){
            updateDeleteButton();
        }
    }
}
