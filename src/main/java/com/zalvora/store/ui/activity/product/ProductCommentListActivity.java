/*
 * Shows one product's comments as a paged list. The overrides give BaseListActivity the request
 * parameters for the current page, the URL, the result type and the adapter. onDataLoaded then
 * fills or extends the list and turns off loading more once the server's total is reached.
 */
package com.zalvora.store.ui.activity.product;

import android.graphics.drawable.ColorDrawable;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiUrls;
import com.zalvora.store.model.CommentList;
import com.zalvora.store.ui.adapter.CommentListAdapter;
import com.zalvora.store.ui.activity.base.BaseListActivity;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.adapter.BaseListAdapter;
import com.bridevex.app.baseblock.common.DensityUtil;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.network.ApiClient;

import java.lang.reflect.Type;

public class ProductCommentListActivity extends BaseListActivity {
    private String productId;

    @Override
    protected void initViews() {
        super.initViews();
        // productId stays null if the activity was started without extras.
        if (extras != null)
            productId = extras.getString("product_id");

        // The list only grows by loading more pages, since pull-down refresh is switched off.
        refreshLayout.setPullDownRefreshEnable(false);
        topBarView.setTitle("评论列表");
        refreshLayout.setBackgroundResource(R.color.white);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dadada)));
        listView.setDividerHeight(DensityUtil.dpToPx(this, 0.5f));
    }

    @Override
    protected ApiClient prepareRequest(ApiClient params) {
        params.put("product_id", productId);
        params.put("type", "list");
        params.put("size", "10");
        // page is the base class's counter and, with size 10, selects which block of comments this
        // request returns.
        params.put("page", String.valueOf(page));
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.COMMENT_LIST;
    }

    @Override
    protected Type getResultType() {
        // The anonymous subclass keeps the generic argument, and it must stay CommentList for the
        // cast in onDataLoaded.
        return new TypeToken<Result<CommentList>>() {
        }.getType();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CommentListAdapter(this);
    }

    @Override
    protected void onDataLoaded(Object data, boolean isRefresh, String extra) {
        CommentList commentList = (CommentList) data;
        // A refresh replaces the shown comments and any other load appends them. For example, with
        // a total of 23, the third page brings the adapter to 23 items and loading more is
        // disabled.
        if (isRefresh)
            adapter.setList(commentList.getComment_list());
        else
            adapter.addList(commentList.getComment_list());
        // Stop loading more once every comment has been shown
        if (Integer.parseInt(commentList.getTotal()) <= adapter.getCount())
            refreshLayout.setIsLoadingMoreEnabled(false);
    }
}
