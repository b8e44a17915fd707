/*
 * Shows a paged, vertical list of goods fetched from the caller-set url, with a footer line and a
 * back-to-top button. onCreateView binds the views and builds the footer, then initViewID wires
 * the scrolling and sends the first request. Each response sets hasMore, the footer text and
 * whether load-more is enabled, then hands the parsed goods to setAdapter. The load-more listener
 * and the failure branch share pageno: one steps it forward and the other steps it back. url must
 * be set before the view is created, because the first request goes out from initViewID.
 */
package com.zalvora.store.ui.type;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.goods.GoodsListAdapter;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.track.Statistics;
import com.base.baiyang.widget.TypefaceTextView;
import com.base.baiyang.widget.recycler.SwipRecyclerView;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 商品列表
 */

public class GoodsListFragment extends BaseFragment {

    @BindView(R.id.listViewID)
    SwipRecyclerView listViewID;
    @BindView(R.id.rl_main_list)
    RelativeLayout rl_main_list;
    @BindView(R.id.top_btn)
    Button top_btn;
    Unbinder unbinder;
    public String url;
    public int pageno = 1;
    public String keyword = null;
    TypefaceTextView footer;
    public boolean fromSearch;
    private GoodsListAdapter goodsListViewAdapter;
    boolean hasMore = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        MyExceptionHandler.getInstance().setContext(getActivity());
        // The footer must exist before initViewID starts loading, since setAdapter attaches it and
        // every response changes its text.
        footer();

        initViewID(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets listViewID to null, and the response callback checks for that to drop
        // replies that arrive after the view is gone.
        unbinder.unbind();
    }




    /**
     * The first call always builds the adapter, whatever isappend says, with the empty view and
     * the footer attached. Later calls append the rows when isappend is true and replace them
     * otherwise.
     */
    private void setAdapter(List<JSONObject> demoData, boolean isappend) {
        if (goodsListViewAdapter == null) {
            goodsListViewAdapter = new GoodsListAdapter(demoData);
            View inflate = View.inflate(getActivity(), R.layout.app_list_empty_new, null);
            //添加自定义的空布局，根据以实际需求修改
            TextView tvNoResult = inflate.findViewById(R.id.tvNoResult);
            tvNoResult.setText("没有找到符合条件的商品~");
            goodsListViewAdapter.setHeaderFooterEmpty(false, true);
            goodsListViewAdapter.setEmptyView(inflate);
            //设置默认的底部文案
            goodsListViewAdapter.setFooterView(footer);
            listViewID.setAdapter(goodsListViewAdapter);
            goodsListViewAdapter.bindToRecyclerView(listViewID);
        } else {
            if (isappend) {
                goodsListViewAdapter.addData(demoData);
                goodsListViewAdapter.notifyDataSetChanged();
            } else {
                goodsListViewAdapter.setNewData(demoData);
                goodsListViewAdapter.notifyDataSetChanged();
            }
        }

    }

    public void initViewID(View view) {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listViewID.setLayoutManager(linearLayoutManager);
        // A new page is requested only when the last response reported more pages. pageno is
        // raised before the request, so the URL asks for the next page.
        listViewID.setLoadMoreListener(new SwipRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (hasMore) {
                    pageno++;
                    loadingGoodsListData();
                }
            }
        });
        listViewID.init();
        loadingGoodsListData();
        // The back-to-top button shows while the list scrolls down (dy > 0) and hides on any
        // upward or zero-distance scroll.
        listViewID.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    top_btn.setVisibility(View.VISIBLE);
                } else {
                    top_btn.setVisibility(View.GONE);
                }
            }
        });
        top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden at once, because the smooth scroll reports negative dy
                // values that would hide it anyway.
                top_btn.setVisibility(View.GONE);
                listViewID.smoothScrollToPosition(0);
            }
        });

    }


    public void loadingGoodsListData() {
        showLoading();
        // The local url shadows the field. For example, with pageno 2 and a non-empty login key,
        // it appends "&curpage=2&page=10&client=app&key=…" to the field's value. The key part is
        // left out when the login key is empty.
        String url = this.url + "&curpage=" + pageno + "&page=" + 10 + "&client=app" + (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey()) ? "" : ("&key=" + MainApplication.getInstance().getLoginKey()));
        Logger.d(url);
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData mResponseData) {
                dismissLoading();
                // The fragment's view may have been destroyed while the request was in flight.
                if (listViewID == null) {
                    return;
                }
                if (mResponseData.getCode() == 200) {
                    String json = mResponseData.getJson();
                    List<JSONObject> data;
                    // The load-more state is updated before parsing, so it changes even if the
                    // JSON below fails to parse.
                    if (!mResponseData.isHasMore()) {
                        hasMore = false;
                        listViewID.setLoadMoreEnable(false);
                        footer.setText("已经到底咯~");
                    } else {
                        hasMore = true;
                        listViewID.setLoadMoreEnable(true);
                        footer.setText("上拉加载更多");
                    }
                    listViewID.loadMoreFinish();
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.optJSONArray("goods_list");
                        // Page 1 replaces the list, for example on the first load. Any later page,
                        // such as pageno 3 after two load-mores, is appended.
                        if (pageno == 1) {
                            data = ShopHelper.jsonArray2List(jsonArray);
                            setAdapter(data, false);
                        } else {
                            data = ShopHelper.jsonArray2List(jsonArray);
                            setAdapter(data, true);
                        }
                        if (fromSearch) {
                            // hasRes_var is "否" (no) when goods_list is missing or empty, and "是"
                            // (yes) otherwise.
                            Statistics.Instance.track("searchResPageView", Statistics.Instance.params()
                                    .add("searchKW_var", keyword)
                                    .add("hasRes_var", jsonObject.optJSONArray("goods_list") == null || jsonObject.optJSONArray("goods_list").length() <= 0 ? "否" : "是"));

                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace, and the list keeps its
                        // earlier rows.
                        e.printStackTrace();
                    }

                } else {
                    // Any code other than 200 shows a message, steps pageno back from a failed
                    // later page and ends the load-more state; hasMore and the list keep their
                    // current values.
                    if (pageno > 1) {
                        // Stepping back means a failed page 3 leaves pageno at 2, so the next
                        // load-more asks for page 3 again. On page 1 it stays at 1.
                        pageno--;
                    }
                    listViewID.loadMoreFinish();
                    ShopHelper.showMessage(getActivity(), "数据加载失败");
                }

            }
        });
    }

    /**
     * Builds a full-width, wrap-height text line (-1 and -2 are MATCH_PARENT and WRAP_CONTENT). It
     * shows the end-of-list text until a response sets the load-more text. Letter spacing is
     * applied only from API 21, where setLetterSpacing exists.
     */
    private View footer() {
        footer = new TypefaceTextView(getContext());
        footer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        footer.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        footer.setText("已经到底咯~");
        footer.setPadding(ShopHelper.dp2px(10f), ShopHelper.dp2px(18f), ShopHelper.dp2px(10f), ShopHelper.dp2px(10f));
        footer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            footer.setLetterSpacing(0.05F);
        }
        return footer;
    }

}
