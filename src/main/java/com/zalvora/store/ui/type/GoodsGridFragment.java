/*
 * Shows a two-column grid of goods fetched page by page from a caller-supplied URL. onCreateView
 * binds the views, builds the footer and sets up the grid, then starts loading page 1. Each
 * response either fills the grid (page 1) or appends to it (later pages). It also sets the footer
 * text and turns load-more on or off from the server's has-more flag. A failed later page moves
 * pageno back, so the next load-more requests the same page again.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.goods.GoodsGridAdapter;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.TypefaceTextView;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsGridFragment extends BaseFragment {

    Unbinder unbinder;

    /**
     * Must be set before the view is created, because the first load starts in onCreateView. It
     * should already carry a query string, since paging parameters are appended starting with "&".
     */
    public String url;

    /**
     * Built in code, not bound. It serves as the adapter's footer, and each response changes its
     * text.
     */
    TypefaceTextView footer;

    @BindView(R.id.goodsData)
    SwipRecyclerView mGoodsData;

    /**
     * 1-based page number. Load-more raises it before fetching; a failed later page lowers it
     * again.
     */
    public int pageno = 1;

    private GoodsGridAdapter goodsListViewAdapter;

    /**
     * Follows the last response's has-more flag and gates the load-more listener, so no further
     * page is requested once it is false.
     */
    private boolean loadMore = true;

    public boolean fromSearch;

    @BindView(R.id.top_btn)
    Button topBtn;

    @OnClick(R.id.top_btn)
    public void topBtnClicked(){
        topBtn.setVisibility(View.GONE);
        mGoodsData.smoothScrollToPosition(0);
    }

    public String keyword=null;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.goods_fragment_grid, container, false);
        // Binding must come before initView, which uses mGoodsData and topBtn.
        unbinder = ButterKnife.bind(this, inflate);
        MyExceptionHandler.getInstance().setContext(getActivity());
        // The footer is built before initView because initView starts a load whose response writes
        // footer text and passes the footer to the adapter.
        footer();
        initView();
        return inflate;
    }

    /**
     * The first call always creates and attaches the adapter, whatever appendList is. Later calls
     * append when appendList is true and replace the data otherwise. For example, page 1 replaces
     * the list and page 3 appends to it.
     */
    private void setAdapter(List<JSONObject> goodsList, boolean appendList){
        if (goodsListViewAdapter == null){
            goodsListViewAdapter = new GoodsGridAdapter(goodsList);
            View emptyView = View.inflate(getActivity(), R.layout.app_list_empty_new, null);
            ((TextView)emptyView.findViewById(R.id.tvNoResult)).setText("没有找到符合条件的商品~");
            // Sets the adapter's header/footer-with-empty flags (false, true), so that the footer
            // is placed alongside the empty view when the list has no items.
            goodsListViewAdapter.setHeaderFooterEmpty(false, true);
            goodsListViewAdapter.setEmptyView(emptyView);
            goodsListViewAdapter.setFooterView(footer);
            mGoodsData.setAdapter(goodsListViewAdapter);
            // The adapter is both set on mGoodsData and bound to it.
            goodsListViewAdapter.bindToRecyclerView(mGoodsData);
        }else {
            if (appendList){
                goodsListViewAdapter.addData(goodsList);
                goodsListViewAdapter.notifyDataSetChanged();
            }else {
                goodsListViewAdapter.setNewData(goodsList);
                goodsListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            mGoodsData.setLayoutManager(manager);
            // Each load-more event advances pageno by one and fetches, but only while the last
            // response reported more data.
            mGoodsData.setLoadMoreListener(new SwipRecyclerView.LoadMoreListener() {
                @Override
                public void loadMore() {
                    if (loadMore){
                        pageno++;
                        loadingGoodsListData();
                    }
                }
            });
            mGoodsData.init();

            // Scrolling down shows the back-to-top button; scrolling up or a zero dy hides it.
            mGoodsData.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        topBtn.setVisibility(View.VISIBLE);
                    } else {
                        topBtn.setVisibility(View.GONE);
                    }
                }
            });

            // The first request runs with pageno at its current value, 1 unless a caller changed
            // it.
            loadingGoodsListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, mGoodsData is null, so a response that arrives later returns early.
        unbinder.unbind();
    }

    /**
     * Builds the request from url, pageno and a fixed page size of 10, adding key only when a
     * login key exists. For example, with pageno 2 and no login key,
     * "&curpage=2&page=10&client=app" is appended.
     */
    public void loadingGoodsListData(){
        showLoading();
        String url = this.url + "&curpage="+pageno+"&page="+10+"&client=app"+
                (ShopHelper.isEmpty(MainApplication.getInstance().getLoginKey())?"":"&key="+MainApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                dismissLoading();
                if (data.getCode() == 200){
                    // The view may already be destroyed when the response arrives; the early
                    // return leaves the footer and list untouched.
                    if(mGoodsData==null){
                        return;
                    }
                    String temp = data.getJson();

                    // The server's has-more flag drives both the footer text and whether load-more
                    // stays enabled.
                    if (data.isHasMore()){
                        loadMore = true;
                        footer.setText("上拉加载更多");
                    }else {
                        loadMore = false;
                        footer.setText("已经到底咯~");
                    }
                    mGoodsData.setLoadMoreEnable(loadMore);
                    // loadMoreFinish ends the current load-more state before the new items are
                    // added.
                    mGoodsData.loadMoreFinish();
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(temp);
                        JSONArray goodsList = jsonObject.optJSONArray("goods_list");
                        // Page 1 replaces the grid's contents, which keeps a reload from stacking
                        // duplicates; any later page appends. A parse failure leaves the list
                        // unchanged.
                        if (pageno == 1){
                            setAdapter(ShopHelper.jsonArray2List(goodsList), false);
                        }else {
                            setAdapter(ShopHelper.jsonArray2List(goodsList), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Any code other than 200 shows a message, steps pageno back from a failed
                    // later page and ends the load-more state; the list stays unchanged.
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (mGoodsData != null) {
                        mGoodsData.loadMoreFinish();
                    }
                    ShopHelper.showMessage(getActivity(), "数据加载失败");
                }
            }
        });
    }

    /**
     * Creates a centered, padded text view for the list footer and stores it in the footer field
     * as well as returning it. Letter spacing is set only on Lollipop and later.
     */
    private View footer(){
        footer = new TypefaceTextView(getContext());
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        footer.setText("已经到底咯~");
        footer.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10));
        footer.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            footer.setLetterSpacing(0.05f);
        }
        return footer;
    }

}
