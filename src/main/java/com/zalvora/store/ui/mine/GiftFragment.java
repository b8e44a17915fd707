/*
 * Shows a paged list of gift cards in one state, picked from typeValue by the type argument, using
 * GiftAdapter. initRecyclerView wires the adapter, the detail-tap callback and SwipRecyclerView
 * load-more, then loads page 1. loadMore advances the page only while the last reply reported
 * hasmore. Tapping a card fetches its card order list and shows it in a GiftDetailFloat popup.
 */
package com.zalvora.store.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bargain.BaseRecyclerFragment;
import com.zalvora.store.bargain.DoneCallback;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.gift.GiftDetailFloat;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {


    GiftAdapter mAdapter;
    int type = 0;
    /**
     * One-based curpage; page 1 replaces the rows and later pages append.
     */
    public int page = 1;
    boolean hasmore = false;

    /**
     * Indexed by type, in step with GiftAdapter's cases 0 to 2.
     */
    final String[] typeValue = {"available", "useup", "expire"};

    @Override
    public void initRecyclerView(SwipRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new GiftAdapter(new ArrayList<JSONObject>(), type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));
        mAdapter.setEmptyView(ShopHelper.emptyGiftListView(getActivity()));
        mAdapter.setDoneCallback(new DoneCallback() {
            @Override
            public void done(JSONObject object) {
                // Requests card_order_list for the tapped card_id. Only on code 200 is getJson
                // parsed into the detail popup; otherwise nothing is shown.
                String url = "https://www.shop.example/app/v1.6/index.php?act=member_order&op=card_order_list&key=" + MainApplication.getInstance().getLoginKey();
                url += ("&card_id="+object.optString("data"));
                RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200){
                            JSONObject rec = null;
                            try {
                                rec = new JSONObject(data.getJson());

                                GiftDetailFloat floatView = new GiftDetailFloat(getActivity());
                                floatView.init(rec);
                                floatView.showPopupWindow();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        recyclerView.setLoadMoreListener(this);
        recyclerView.init();
        // Load-more stays off until a reply enables it from hasmore.
        recyclerView.setLoadMoreEnable(false);

        loadDatas();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // getInt falls back to 0, so a missing type lists typeValue[0].
        type = bundle.getInt("type");
    }

    @Override
    public void loadMore() {
        if (hasmore) {
            page++;
            loadDatas();
        }
    }

    /**
     * The loading indicator appears only when the host is a BaseActivity, and each path below
     * dismisses it again.
     */
    public void loadDatas() {
        final Activity activity = getActivity();
        if (activity instanceof BaseActivity){
            ((BaseActivity) activity).showLoading();
        }
        String key = MainApplication.getInstance().getLoginKey();
        // With no login key nothing is requested, so the current rows stay as they are.
        if (ShopHelper.isEmpty(key)) {
            if (activity instanceof BaseActivity){
                ((BaseActivity) activity).dismissLoading();
            }
            return;
        }

        String url = "https://www.shop.example/app/v1.6/index.php?act=member_index&op=promotion_card_list&key=" + key;
        url += "&curpage=" + page + "&state_type=" + typeValue[type] + "&from_client=app";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The load-more spinner and loading indicator are cleared before the code is
                // checked, so they also end on error replies.
                getRecyclerView().loadMoreFinish();
                if (activity instanceof BaseActivity){
                    ((BaseActivity) activity).dismissLoading();
                }
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getMessage());
                        hasmore = jsonObject.optBoolean("hasmore");
                        // hasmore both gates loadMore and switches the list's load-more on or off.
                        getRecyclerView().setLoadMoreEnable(hasmore);

                        JSONObject datas = jsonObject.optJSONObject("datas");
                        // The cards sit in card_list inside the datas object, not directly under
                        // the top level.
                        JSONArray couponArray = datas.optJSONArray("card_list");
                        if (page == 1) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(couponArray));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.addData(ShopHelper.jsonArray2List(couponArray));
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // After a failed later page, page is stepped back so the next load-more
                    // retries it; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
