/*
 * Shows a paged list of value-change records for the logged-in user, filtered by the type string
 * taken from the fragment arguments. initRecyclerView builds the adapter, footer and load-more
 * hooks, then asks for page 1. Each later page is requested by incrementing pageno and calling
 * loadDatas, from either the adapter's load-more callback or the SwipRecyclerView listener. The
 * pageno, hasmore and loading fields are shared by both paths and by the response callback, which
 * clears loading, decides whether more pages exist, and replaces or appends rows. The adapter
 * turns each JSON record into a row whose colours and visible parts depend on its state, value
 * sign and change_type_value.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvora.store.R;
import com.zalvora.store.bargain.BaseRecyclerFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyRecordFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {
    /**
     * Holds the JSON rows; page 1 replaces its data and later pages append to it.
     */
    Adapter mAdapter;
    /**
     * Read from the "type" argument. It is sent with every request and compared with "4" in
     * convert, so it must be set before any row is bound.
     */
    String type;
    /**
     * Text view inside the footer layout; it shows a load-more hint while hasmore is true and is
     * hidden otherwise.
     */
    TextView footer;
    /**
     * 1-based page sent as curpage. It is incremented before each extra request and stepped back
     * by onPageFailed when that request fails.
     */
    int pageno = 1;
    /**
     * Set only from the server's hasmore flag; while it is false, neither load-more path sends a
     * request.
     */
    boolean hasmore = false;
    /**
     * True from the start of a request until its callback runs, so a second load-more trigger in
     * that window is ignored.
     */
    boolean loading = false;

    @Override
    public void initRecyclerView(SwipRecyclerView recyclerView) {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        mAdapter = new Adapter(new ArrayList<JSONObject>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(recyclerView);
        // When there are no rows, the empty view is shown together with the footer but without any
        // header.
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.setEmptyView(ShopHelper.emptyListView(getContext(), "没有相关明细"));

        // The loading, failed and end states of the load-more row all use the same text view
        // inside view_loadmore.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_loadmore;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.text;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.text;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.text;
            }
        });
        View footerView = View.inflate(getContext(), R.layout.view_footer_view, null);
        footer = footerView.findViewById(R.id.text);
        mAdapter.setFooterView(footerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same gate as loadMore: the page number only advances when the server said more
                // pages exist and no request is pending.
                if (hasmore && !loading) {
                    pageno++;
                    loadDatas();
                }
            }
        }, recyclerView);
        recyclerView.init();
        // Page 1 is requested only after the adapter, footer and listeners are in place, because
        // the response callback writes to footer and mAdapter.
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        type = args.getString("type");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Posts the login key plus curpage, type and a fixed data_type of 2 in the URL, and also sends
     * the key in the body. The hasmore flag is parsed from the JSON in data.getMessage(), while
     * the rows come from the "list" array in data.getJson().
     */
    private void loadDatas() {
        loading = true;
        String url = "https://www.shop.example/app/v1.6/index.php?act=yimei_upgrade&op=get_growth_value_list&key=" + MainApplication.getInstance().getLoginKey();
        url += "&curpage=" + pageno;
        url += "&type=" + type;
        url += "&data_type=" + 2;
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("key", MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString(url, dataMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared before the result is checked, so a failed page does not block later
                // load-more attempts.
                loading = false;
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(data.getMessage());
                        JSONObject map = new JSONObject(data.getJson());
                        hasmore = object.optBoolean("hasmore");
                        if (hasmore) {
                            footer.setVisibility(View.VISIBLE);
                            footer.setText("滑动加载更多");
                        } else {
                            footer.setVisibility(View.GONE);
                        }
                        if (hasmore) {
                            // loadMoreComplete keeps the load-more row ready for the next page;
                            // loadMoreEnd marks the list as finished.
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        JSONArray list = map.optJSONArray("list");
                        // Page 1 replaces any earlier rows, so reloading from page 1 never
                        // duplicates them; later pages append.
                        if (pageno == 1) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(list));
                        } else {
                            mAdapter.addData(ShopHelper.jsonArray2List(list));
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error is handled the same way as a non-200 response.
                        onPageFailed();
                    }
                } else {
                    onPageFailed();
                }

            }
        });
    }


    /**
     * Undoes the increment made before a failed extra page, so the same page is asked for again.
     * For example, a failure on page 3 sets pageno back to 2, and the next trigger asks for 3
     * again. A failed page 1 leaves the list unchanged.
     */
    private void onPageFailed() {
        if (pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Called by SwipRecyclerView. It shows a short toast with the current hasmore value, then uses
     * the same gate and increment as the adapter's listener.
     */
    @Override
    public void loadMore() {
        Toast.makeText(getContext(), "more--->" + hasmore, Toast.LENGTH_SHORT).show();
        if (hasmore && !loading) {
            pageno++;
            loadDatas();
        }
    }

    /**
     * Binds one record per row using the view_easy_beauty_record_item layout.
     */
    class Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public Adapter(List<JSONObject> data) {
            super(R.layout.view_easy_beauty_record_item, data);
        }

        /**
         * Here setGone(id, true) makes a view visible and setGone(id, false) hides it. Views are
         * set on every bind because row holders are reused.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
            baseViewHolder.setText(R.id.title, jsonObject.optString("change_type"));
            String changeValue = jsonObject.optString("change_value");
            baseViewHolder.setText(R.id.date, jsonObject.optString("created_at"));
            int changeTypeValue = jsonObject.optInt("change_type_value");
            baseViewHolder.setText(R.id.desc, jsonObject.optString("change_desc"));
            // State 2 shows the overdue mark and greys both the title and the value.
            if (jsonObject.optInt("state") == 2) {
                baseViewHolder.setGone(R.id.overdue, true); //是否过期
                baseViewHolder.setTextColor(R.id.title, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.cl_989898));
                // Values starting with "-" are shown as sent and the others get a "+" prefix, so
                // "5" shows as "+5" and "-3" stays "-3".
                if (changeValue.startsWith("-")) {
                    baseViewHolder.setTextColor(R.id.changeValue, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.cl_989898));
                    baseViewHolder.setText(R.id.changeValue, jsonObject.optString("change_value"));//积分加减
                } else {
                    baseViewHolder.setTextColor(R.id.changeValue, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.cl_989898));
                    baseViewHolder.setText(R.id.changeValue, "+" + jsonObject.optString("change_value"));//积分加减
                }
            } else {

                // Any other state hides the overdue mark. Only a positive value gets the highlight
                // colour; a negative value stays dark like the title.
                baseViewHolder.setGone(R.id.overdue, false); //是否过期
                baseViewHolder.setTextColor(R.id.title, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.cl_333333));
                if (changeValue.startsWith("-")) {
                    baseViewHolder.setTextColor(R.id.changeValue, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.cl_333333));
                    baseViewHolder.setText(R.id.changeValue, jsonObject.optString("change_value"));//积分加减
                } else {
                    baseViewHolder.setTextColor(R.id.changeValue, ContextCompat.getColor(EasyRecordFragment.this.getContext(), R.color.baiyanghong));
                    baseViewHolder.setText(R.id.changeValue, "+" + jsonObject.optString("change_value"));//积分加减
                }
            }

            // ddddesc is shown only when type is "4".
            if (type.equals("4")) {
                baseViewHolder.setGone(R.id.ddddesc, true);
            } else {
                baseViewHolder.setGone(R.id.ddddesc, false);
            }

            // change_type_value decides whether desc or memberLayout is shown. Values not listed
            // hide memberLayout and leave desc as the previous record set it.
            if (changeTypeValue == 1 || changeTypeValue == 11 || changeTypeValue == 9 || changeTypeValue == 13) {
                baseViewHolder.setGone(R.id.desc, true);
                baseViewHolder.setGone(R.id.memberLayout, false);
                // An empty change_desc hides desc again.
                if (ShopHelper.isEmpty(jsonObject.optString("change_desc"))) {
                    baseViewHolder.setGone(R.id.desc, false);
                }
            } else if (changeTypeValue == 2 || changeTypeValue == 5 || changeTypeValue == 6 || changeTypeValue == 10 || changeTypeValue == 12 || changeTypeValue == 14 | changeTypeValue == 16 || changeTypeValue == 17) {
                baseViewHolder.setGone(R.id.desc, true);
                baseViewHolder.setGone(R.id.memberLayout, false);
            } else if (changeTypeValue == 3) {
                // Value 3 hides both desc and memberLayout.
                baseViewHolder.setGone(R.id.desc, false);
                baseViewHolder.setGone(R.id.memberLayout, false);
            } else if (changeTypeValue == 4) {
                // Value 4 shows the member block instead of desc: change_desc becomes the name
                // text and member_avatar is loaded into the avatar image.
                baseViewHolder.setGone(R.id.desc, false);
                baseViewHolder.setGone(R.id.memberLayout, true);
                baseViewHolder.setText(R.id.name, jsonObject.optString("change_desc"));
                SimpleDraweeView avator = (SimpleDraweeView) baseViewHolder.getView(R.id.avator);
                avator.setImageURI(jsonObject.optString("member_avatar"));
            } else if (changeTypeValue == 7) {
                baseViewHolder.setGone(R.id.desc, true);
                baseViewHolder.setGone(R.id.memberLayout, false);
            } else if (changeTypeValue == 8) {
                baseViewHolder.setGone(R.id.desc, true);
                baseViewHolder.setGone(R.id.memberLayout, false);
            } else {
                baseViewHolder.setGone(R.id.memberLayout, false);
            }

            // An empty change_desc always hides desc. Otherwise desc keeps the visibility it has
            // at this point, since its current visibility is passed back unchanged. For example, a
            // value-1 record with text ends with desc visible, and a value-4 record ends with it
            // hidden.
            if (ShopHelper.isEmpty(jsonObject.optString("change_desc"))) {
                baseViewHolder.setGone(R.id.desc, false);
            } else {
                baseViewHolder.setGone(R.id.desc, baseViewHolder.getView(R.id.desc).getVisibility() == View.VISIBLE);
            }
        }
    }
}
