/*
 * Lists the bargains the logged-in user has started for one activity, fetched by posting act_id
 * and the login key. Each non-empty data array replaces all rows in the server's order. Fetches
 * run at setup, on every resume and whenever the fragment is reported visible. Without a login key
 * nothing is requested.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainMineFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {

    BargainMineAdapter mAdapter;
    //是第几页
    int pageno = 1;
    //是否有下一页的标识
    boolean hasmore = false;
    /**
     * Set from the arguments bundle; it stays null when the bundle lacks act_id.
     */
    String act_id;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        act_id = args.getString("act_id");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is refetched each time the fragment is reported visible to the user.
        if (isVisibleToUser) {
            loadDatas();
        }
    }

    @Override
    public void initRecyclerView(final SwipRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        List<JSONObject> list = new ArrayList<>();
        mAdapter = new BargainMineAdapter(list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(recyclerView);
        // A blank footer is added and stays visible together with the empty view, while no header
        // is shown with it.
        mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity(), "您还未发起过砍价"));
        // The 10dp divider spacing is converted to pixels for the current screen.
        recyclerView.addItemDecoration(new CustomDivider(0, 0, 0, ShopHelper.dp2px(10.0F)));
        recyclerView.setLoadMoreListener(this);
        recyclerView.init();
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDatas();
    }

    private void loadDatas() {
        String key = MainApplication.getInstance().getLoginKey();
        // No login key means no request, and the load-more state is not reset because the callback
        // never runs.
        if (ShopHelper.isEmpty(key)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act_id", act_id);
        params.put("key", key);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/Bargain/getPersonList", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Reset before parsing, so load-more finishes when the request fails too.
                getRecyclerView().setLoadMoreEnable(hasmore);
                getRecyclerView().loadMoreFinish();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getJson());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A missing or empty data array keeps the previous rows, so the empty view
                        // shows only until the first non-empty response.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(jsonArray));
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

    @Override
    public void loadMore() {
        // The page advances only while hasmore is true.
        if (hasmore) {
            pageno++;
            loadDatas();
        }
    }
}
