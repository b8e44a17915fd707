/*
 * Lists viewed goods ten per page in a list that loads more as it scrolls. load asks for the
 * current page, adding fans_id when that extra is given. It replaces the list on page 1 and
 * appends later pages, while loadMore advances the page only when the last reply reported more.
 * The delete button, shown only without fans_id, confirms in a dialog, then clears the history and
 * reloads from page 1.
 */
package com.zalvora.store.ui.type;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.goods.GoodsListAdapter;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The goods a member has looked at, newest first, page by page. With the extra fans_id they are those
 * of a fan of the member's team, which only the fan can clear; the member's own are cleared with delete.
 */
public class GoodsBrowseActivity extends BaseActivity implements SwipRecyclerView.LoadMoreListener {
    private static final String API = "https://www.shop.example/app/v1.6/index.php?act=member_goodsbrowse&op=";

    @BindView(R.id.delete)
    View delete;

    private String fansId;
    /**
     * The page last requested, starting at 1; it is moved back when a later page fails.
     */
    private int page = 1;
    /**
     * Taken from the last successful reply and false until the first one, so loadMore does nothing
     * before then.
     */
    private boolean hasMore;
    private SwipRecyclerView goodsData;
    private GoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_browse);
        ButterKnife.bind(this);
        setCommonHeader(getString(R.string.goods_browse));
        fansId = getIntent().getStringExtra("fans_id");
        goodsData = findViewById(R.id.goodsData);
        goodsData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsListAdapter(new ArrayList<JSONObject>());
        adapter.setEmptyView(ShopHelper.emptyListView(this, getString(R.string.goods_browse_empty)));
        adapter.bindToRecyclerView(goodsData);
        goodsData.setLoadMoreListener(this);
        goodsData.init();
        delete.setVisibility(ShopHelper.isEmpty(fansId) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteHistoryDiaLog(GoodsBrowseActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clear();
                    }
                }).show();
            }
        });
        load();
    }

    private void load() {
        // page=10 is the page size and curpage the page number; fans_id is added only when the
        // extra is set.
        String url = API + "browse_list&key=" + application.getLoginKey() + "&curpage=" + page + "&page=10"
                + (ShopHelper.isEmpty(fansId) ? "" : "&fans_id=" + fansId);
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The loading indicator ends on every reply, whether it succeeds or not.
                goodsData.loadMoreFinish();
                if (data.getCode() != 200) {
                    // A failed later page undoes the increment, so the next loadMore asks for it
                    // again: if page 3 fails, page goes back to 2 and the next scroll retries 3.
                    if (page > 1) {
                        page--;
                    }
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    hasMore = data.isHasMore();
                    // Further loading is turned off once the server reports no more.
                    goodsData.setLoadMoreEnable(hasMore);
                    java.util.List<JSONObject> goods = ShopHelper.jsonArray2List(new JSONObject(data.getJson()).optJSONArray("goodsbrowse_list"));
                    // Page 1 replaces everything, which also refreshes the list after a clear.
                    if (page == 1) {
                        adapter.setNewData(goods);
                    } else {
                        adapter.addData(goods);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Skipped while hasMore is false, for example after the last page.
        if (hasMore) {
            page++;
            load();
        }
    }

    private void clear() {
        HashMap<String, String> params = new HashMap<>();
        // Only the login key is sent, without fans_id; the button that leads here is hidden when
        // fans_id is set.
        params.put("key", application.getLoginKey());
        RemoteDataHandler.asyncPostDataString(API + "browse_clearall", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // Back to page 1, so the reload replaces the list with whatever remains.
                    page = 1;
                    load();
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });
    }
}
