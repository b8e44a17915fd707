/*
 * Loads and pages one evaluation list whose search_type comes from the type argument set by
 * EvaluateListActivity. initRecyclerView sets up the adapter, footer and empty view, and issues
 * the first request. onResume reloads page 1, and loadMore asks for the next page. Each response
 * either replaces the rows when page is 1 or appends them otherwise, and turns load-more on or off
 * from the server's hasmore flag.
 */
package com.zalvora.store.ui.type;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bargain.BaseRecyclerFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateListFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {
    EvaluateListAdapter mAdapter;
    /**
     * The search_type sent with every request. It stays empty until setArguments runs.
     */
    String type = "";
    /**
     * The page to request next; 1 means the response replaces the list instead of extending it.
     */
    int page = 1;
    boolean hasmore = true;

    @Override
    public void initRecyclerView(SwipRecyclerView swipRecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        swipRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new EvaluateListAdapter(new ArrayList<JSONObject>());
        swipRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(swipRecyclerView);
        // The footer stays visible while the empty view shows, so the list still ends with the
        // spacer view added next.
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));
        mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity(), "您还没有评价呢"));
        swipRecyclerView.setLoadMoreListener(this);
        swipRecyclerView.init();
        loadDatas();
    }

    /**
     * Setting arguments also copies the type string, so args must not be null here.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        type = args.getString("type");
    }

    /**
     * Each call moves page forward by one before requesting. After two calls from page 1, the
     * request asks for curpage=3 and its rows are appended.
     */
    @Override
    public void loadMore() {
        if (hasmore) {
            page++;
            loadDatas();
        }
    }

    /**
     * Returning to the fragment resets to page 1, so the list is reloaded from the start and
     * replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        loadDatas();
    }

    /**
     * Posts the login key and type to the evaluation endpoint for the current page. A loading
     * dialog is shown while the request runs when the host is a BaseActivity.
     */
    private void loadDatas() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog(activity, "");
        }
        String URL =
                "https://www.shop.example/app/v1.6/index.php?act=member_order&op=get_eval_info&curpage=" + page + "&from_client=app";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MainApplication.getInstance().getLoginKey());
        params.put("search_type", type);
        RemoteDataHandler.asyncPostDataString(URL, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // The load-more state and the dialog are closed at the start of the callback,
                // before the code check, so a failed request does not leave either one open.
                getRecyclerView().loadMoreFinish();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dissMissDialog();
                }
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject resJSON = new JSONObject(responseData.getMessage());
                        // The server's hasmore flag decides whether scrolling to the end calls
                        // loadMore again.
                        if (resJSON.optBoolean("hasmore")) {
                            getRecyclerView().setLoadMoreEnable(true);
                        } else {
                            getRecyclerView().setLoadMoreEnable(false);
                        }
                        JSONArray list = resJSON.optJSONArray("datas");
                        // A missing or empty list clears the rows on page 1; on later pages it
                        // returns early and leaves the current rows as they are.
                        if (list == null || list.length() <= 0) {
                            if (page == 1) {
                                mAdapter.setNewData(new ArrayList<JSONObject>());
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        if (page == 1) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(list));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.addData(ShopHelper.jsonArray2List(list));
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
