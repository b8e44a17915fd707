/*
 * Shows a paged list of vouchers for one voucher state in a swipe-to-load recycler view. The state
 * must arrive through setArguments before initRecyclerView runs, because the adapter takes its
 * value once, when it is created. initRecyclerView builds the adapter, wires load-more and fetches
 * page 1. loadDatas requests the current page; its callback sets hasmore by comparing current_page
 * with last_page, sorts the two returned arrays, and replaces the adapter data for page 1 or
 * appends for later pages. loadMore advances only while hasmore is set, and onDestroyView resets
 * page to 1 so a rebuilt view starts over.
 */
package com.zalvora.store.coupe;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bargain.BaseRecyclerFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoupeFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {
    /**
     * Sent as voucher_state and passed to the adapter; it stays 0 unless setArguments runs.
     */
    int type = 0;
    /**
     * 1-based page of the next request; loadMore raises it and the callback steps it back when a
     * request fails.
     */
    int page = 1;
    CoupeAdapter mAdapter;
    /**
     * True only when the latest parsed response reported current_page below last_page; it gates
     * loadMore.
     */
    boolean hasmore = false;

    @Override
    public void initRecyclerView(SwipRecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        // The adapter copies type here, so a later setArguments call does not change what it
        // shows.
        mAdapter = new CoupeAdapter(new ArrayList<JSONObject>(), type);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setHeaderFooterEmpty(false, true);

        mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));

        mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity()));
        mRecyclerView.setLoadMoreListener(this);//加载监听

        // The view is initialised before the first request so that the callback's loadMoreFinish
        // and setLoadMoreEnable calls act on a ready view.
        mRecyclerView.init();
        loadDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("transform", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting page makes the next initRecyclerView fetch page 1 again; hasmore keeps its old
        // value until that response arrives.
        page = 1;
        Log.i("transform", "onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("transform", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("transform", "onDestroy");
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null here; Bundle.getInt gives 0 when the "type" key is absent.
        type = args.getInt("type");
        Log.i("transform", "setArguments");
    }

    @Override
    public void loadMore() {
        // Example: after a response with current_page 2 and last_page 3, hasmore is true, so page
        // goes from 2 to 3 and a request is sent; once current_page equals last_page, further
        // scrolls do nothing.
        if (hasmore) {
            page++;
            loadDatas();
        }
    }

    private void loadDatas() {
        // The activity is captured before the async call so the callback dismisses the dialog on
        // the same host; only BaseActivity hosts get a loading dialog.
        final Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog(activity, "");
        }
        String url = "https://www.shop.example/mapi/voucher/getList?new_api=1&key=" + MainApplication.getInstance().getLoginKey()
                + "&page=" + page + "&voucher_state=" + type + "&from_client=app";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Runs for every response, success or failure, so the load-more indicator is
                // always stopped.
                getRecyclerView().loadMoreFinish();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dissMissDialog();
                }
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(data.getJson());
                        // Inside this try block, page means this server value and shadows the
                        // field, so the replace-or-append choice below follows the response; the
                        // catch and the non-200 branch still change the field.
                        int page = object.optInt("current_page");
                        int last_page = object.optInt("last_page");
                        // Example: current_page 1 and last_page 1 turn load-more off; missing
                        // fields read as 0 and 0, which also turns it off.
                        if (page < last_page) {
                            getRecyclerView().setLoadMoreEnable(true);
                            hasmore = true;
                        } else {
                            getRecyclerView().setLoadMoreEnable(false);
                            hasmore = false;
                        }
                        // Items with coupon_type 1 come first, newer exchange_time first. Other
                        // items compare equal, and List.sort is stable, so those items keep
                        // server order.
                        Comparator<JSONObject> comparator = new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject jsonObject1, JSONObject jsonObject2) {
                                int code1 = jsonObject1.optInt("coupon_type");
                                int code2 = jsonObject2.optInt("coupon_type");
                                if (code1 == 1 && code2 == 1) {
                                    return Long.compare(jsonObject2.optLong("exchange_time"), jsonObject1.optLong("exchange_time"));
                                } else {
                                    // Boolean.compare(false, true) is negative, so an item with
                                    // coupon_type 1 sorts before one without.
                                    return Boolean.compare(code1 != 1, code2 != 1);
                                }

                            }
                        };
                        if (page == 1) {
                            List<JSONObject> lists = new ArrayList<>();
                            // The two arrays are sorted separately, so every goodsCouponList item
                            // comes before every data item in the page.
                            List<JSONObject> coupe = ShopHelper.jsonArray2List(object.optJSONArray("goodsCouponList"));
                            coupe.sort(comparator);
                            lists.addAll(coupe);
                            List<JSONObject> vouche = ShopHelper.jsonArray2List(object.optJSONArray("data"));
                            vouche.sort(comparator);
                            lists.addAll(vouche);
                            // The first page replaces whatever the adapter held.
                            mAdapter.setNewData(lists);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            List<JSONObject> lists = new ArrayList<>();
                            List<JSONObject> coupe = ShopHelper.jsonArray2List(object.optJSONArray("goodsCouponList"));
                            coupe.sort(comparator);
                            lists.addAll(coupe);
                            List<JSONObject> vouche = ShopHelper.jsonArray2List(object.optJSONArray("data"));
                            vouche.sort(comparator);
                            lists.addAll(vouche);
                            // Later pages are appended; each page is sorted only within itself,
                            // not merged with earlier items.
                            mAdapter.addData(lists);
                            mAdapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After a parse failure the field steps back one page, so the next
                        // loadMore requests the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                } else {
                    // A non-200 response shows a toast; hasmore stays as it was and the page
                    // counter steps back so the same page is requested again.
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                    if (page > 1) {
                        page--;
                    }
                }

            }
        });

    }


}
