/*
 * Shows the bargain goods of one activity as a vertical list with a header and an empty view,
 * fetched by posting act_id and the login key. A successful response with a non-empty data array
 * is sorted and replaces every row. Fetches run at setup, on each resume, and when the adapter's
 * refresh callback fires after a bargain is started.
 */
package com.zalvora.store.bargain;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.common.CustomDivider;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {

    /**
     * Created in initRecyclerView. The response callback and the refresh hook both write to it.
     */
    BargainListAdapter mAdapter;
    //第几页
    int pageno = 1;
    //是否有下一页
    boolean hasmore = false;
    String act_id;

    @Override
    public void initRecyclerView(final SwipRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        List<JSONObject> list = new ArrayList<>();
        mAdapter = new BargainListAdapter(list);
        // The adapter calls this after a bargain is started, so the whole list is fetched again.
        mAdapter.setRefreshCallback(new RefreshCallback() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity(), "砍价商品整理中，稍后再来看一下吧"));
        // Keeps the header visible above the empty view when there are no goods.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setHeaderView(ShopHelper.bargainHeaderView(getActivity()));
        mAdapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new CustomDivider(0, 0, 0, 1));
        recyclerView.setLoadMoreListener(this);
        recyclerView.init();

        loadDatas();
    }

    @Override
    public void loadMore() {
        // Advances the page and reloads only while hasmore is true. Otherwise a load-more request
        // does nothing.
        if (hasmore) {
            pageno++;
            loadDatas();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A bundle without act_id leaves the field null, and a null bundle throws here.
        act_id = args.getString("act_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, for example after returning from the goods
        // page.
        loadDatas();
    }

    private void loadDatas() {
        String key = MainApplication.getInstance().getLoginKey();
        Map<String, String> params = new HashMap<>();
        params.put("act_id", act_id);
        params.put("key", key);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/Bargain/getGoodsList", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The load-more state is reset before parsing, so loading ends even when the code
                // is not 200 or parsing fails.
                getRecyclerView().setLoadMoreEnable(hasmore);
                getRecyclerView().loadMoreFinish();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getJson());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A missing or empty data array leaves the current rows as they are rather
                        // than clearing them.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<JSONObject> list = ShopHelper.jsonArray2List(jsonArray);
                            // Orders rows by goods_storage_status from high to low, since the
                            // result is o2 minus o1. With statuses 1 and 0 the result is 1, so the
                            // status-1 item comes first. The sort is stable, so equal statuses
                            // keep the server's order.
                            Collections.sort(list, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject o1, JSONObject o2) {
                                    // A null entry compares as equal to anything.
                                    if (o1 != null && o2 != null) {
                                        return -o1.optInt("goods_storage_status") + o2.optInt("goods_storage_status");
                                    }
                                    return 0;
                                }
                            });
                            mAdapter.setNewData(list);
                            mAdapter.notifyDataSetChanged();
                        }
                        Log.i("transform", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
