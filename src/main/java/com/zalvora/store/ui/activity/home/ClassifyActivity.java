/*
 * Two-level product category browser. initData requests CATEGORY_LIST, and onDataLoaded stores the
 * parsed CateGoryList and fills the left list with CategoryAdapter. onCategorySelected rebuilds
 * the right side. Positions 0 and 1 show a grid of children via ChildAdapter. Later positions show
 * an optional ad image and a SubCategoryAdapter list. onChildSelected lists the grandchildren of a
 * grid item. Both callbacks read categoryList, so they depend on onDataLoaded having run first.
 */
package com.zalvora.store.ui.activity.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CategoryApi;
import com.zalvora.store.model.CateGoryList;
import com.zalvora.store.ui.adapter.CategoryAdapter;
import com.zalvora.store.ui.adapter.ChildAdapter;
import com.zalvora.store.ui.adapter.SubCategoryAdapter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.product.ProductSearchHistoryActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

public class ClassifyActivity extends AppBaseActivity implements CategoryAdapter.OnItemSelectedListener,ChildAdapter.OnItemSelectedListener {

    private ImageButton backButton;
    private LinearLayout topBar;
    private ListView leftList,rightList;
    private GridView rightGrid;
    private SimpleDraweeView rightImage;
    /**
     * Stays null until the category request succeeds; the selection callbacks index into it.
     */
    CateGoryList categoryList;
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);
        topBar = (LinearLayout) findViewById(R.id.home_frag_top_bar_inside);
        leftList = (ListView) findViewById(R.id.frag_classify_left);
        rightGrid = (GridView) findViewById(R.id.frag_classify_right_title);
        rightImage = (SimpleDraweeView) findViewById(R.id.frag_classify_right_title_img);
        rightList = (ListView) findViewById(R.id.frag_classify_right);
        // Assigns the inherited multiStateView used by handleResult for the empty state.
        multiStateView = (com.bridevex.app.baseblock.view.MultiStateView) findViewById(R.id.multiStateView);
    }

    @Override
    protected void initData() {
        super.initData();
        // The ApiPaths.CATEGORY_LIST tag given to the callback is the url that onDataLoaded
        // matches.
        CategoryApi.loadCategories(createCallback(ApiPaths.CATEGORY_LIST, false));
        backButton.setOnClickListener(this);
        // A tap on the top bar opens the search history screen through onClick.
        topBar.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtn_back:
                finish();
                break;
            case R.id.home_frag_top_bar_inside:
                IntentUtils.start(this,ProductSearchHistoryActivity.class);
                break;
        }
    }
    @Override
    protected void onDataLoaded(Object data, String url) {
        if (url.equals(ApiPaths.CATEGORY_LIST)) {
            // The loaded data for this url is cast to CateGoryList and kept for later selections.
            categoryList=(CateGoryList)data;
            CategoryAdapter adapter = new CategoryAdapter(this,
                    categoryList.getCategory_list());
            leftList.setAdapter(adapter);
        }
    }

    @Override
    protected void handleResult(Result r, boolean success, String url) {
        super.handleResult(r, success, url);
        // An empty result switches multiStateView to state 2. Any other failure shows the server
        // message.
        if (r.noData()) {
                multiStateView.setViewState(2);
        } else {
            ToastUtils.show(r.message);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classify_activity;
    }

    @Override
    public void onCategorySelected(final CateGoryList.Categories category, final int position) {
        // category and position are final so the anonymous Runnable can capture them.
        com.zalvora.store.common.ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions 0 and 1 run the same steps with the index equal to position. rightList
                // is not replaced here; it changes when a grid child is picked.
                if (position==0){
                    rightImage.setVisibility(View.GONE);
                    rightGrid.setVisibility(View.VISIBLE);
                    int size=categoryList.getCategory_list().get(0).getChildren_list().size();
                    // Clears every child's selected flag before building the adapter, so no child
                    // keeps a selection from a previous visit.
                    for (int i=0;i<size;i++){
                        categoryList.getCategory_list().get(0).getChildren_list().get(i).setSelected(false);
                    }
                    // position is passed on and returns as outPosition in onChildSelected, which
                    // uses it to find the parent category again.
                    ChildAdapter childAdapter = new ChildAdapter(ClassifyActivity.this, categoryList.getCategory_list().get(0).getChildren_list(),position);
                    rightGrid.setAdapter(childAdapter);
                }else if (position==1){
                    rightImage.setVisibility(View.GONE);
                    rightGrid.setVisibility(View.VISIBLE);
                    int size=categoryList.getCategory_list().get(1).getChildren_list().size();
                    for (int i=0;i<size;i++){
                        categoryList.getCategory_list().get(1).getChildren_list().get(i).setSelected(false);
                    }
                    ChildAdapter childAdapter = new ChildAdapter(ClassifyActivity.this, categoryList.getCategory_list().get(1).getChildren_list(),position);
                    rightGrid.setAdapter(childAdapter);
                }else{
                    // From position 2 onward the grid is hidden, and the ad image is shown only
                    // when the category has an ad.
                    if (category.getAd()!=null) {
                        rightGrid.setVisibility(View.GONE);
                        rightImage.setVisibility(View.VISIBLE);
                        appContext.imageLoader.display(category.getAd().getImage_url(), rightImage);
                        // The list is built from categoryList at this position, not from the
                        // category argument.
                        SubCategoryAdapter childAdapter = new SubCategoryAdapter(ClassifyActivity.this, categoryList.getCategory_list().get(position).getChildren_list());
                        rightList.setAdapter(childAdapter);
                    }else {
                        rightImage.setVisibility(View.GONE);
                        rightGrid.setVisibility(View.GONE);
                        SubCategoryAdapter childAdapter = new SubCategoryAdapter(ClassifyActivity.this, categoryList.getCategory_list().get(position).getChildren_list());
                        rightList.setAdapter(childAdapter);
                    }
                }
            }
        });

    }

    @Override
    public void onChildSelected(CateGoryList.Children_list category, int position, int outPosition) {
        // Goes two levels down: with outPosition 1 and position 3, it lists the children of child
        // 3 of category 1.
        SubCategoryAdapter childAdapter = new SubCategoryAdapter(ClassifyActivity.this, categoryList.getCategory_list().get(outPosition).getChildren_list().get(position).getChildren_list());
        rightList.setAdapter(childAdapter);
    }
}
