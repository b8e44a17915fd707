/*
 * Shows a two-pane category browser: a vertical list of categories on the left, and a right pane
 * that is rebuilt for whichever row is selected. On creation, loadData(null) fetches the top-level
 * classes, puts a synthetic brand-wall row first and then calls loadBrands, so row 0 and the brand
 * list appear together. Tapping a row in SlideAdapter calls loadData with that row's
 * class_code_id, or loadBrands for the brand row. Each of these paths bumps mRightRequest, so a
 * late reply from an earlier tap is dropped. Replies may arrive after onDestroyView has nulled the
 * bound views, so the renderers check mRightContent first.
 */
package com.zalvora.store.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseFragment;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.ViewGeneralHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.base.baiyang.widget.BYSearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; releasing it sets the three
     * bound view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.searchView)
    BYSearchView mSearchView;
    @BindView(R.id.leftSlide)
    RecyclerView mLeftMenu;
    /**
     * Right pane; every render clears it with removeAllViews before adding children, so it holds
     * only the most recently drawn category or brand list.
     */
    @BindView(R.id.rightContent)
    LinearLayout mRightContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to this
        // root at inflation time.
        View view = inflater.inflate(R.layout.fm_category, null);
        unbinder = ButterKnife.bind(this, view);
        // initData must come after bind, because it configures mLeftMenu.
        initData();
        return view;
    }

    /**
     * Left-column adapter; it is created empty in initData and filled when the top-level class
     * list arrives.
     */
    SlideAdapter mSlideAdapter;

    // Incremented for each right-pane request; only the newest response is drawn.
    private int mRightRequest;

    private void initData() {
        mSlideAdapter = new SlideAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLeftMenu.setLayoutManager(manager);
        mLeftMenu.setAdapter(mSlideAdapter);

        // A null id requests the top-level class list rather than one category's content.
        loadData(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mSearchView, mLeftMenu and mRightContent, which is why the UI builders
        // return early when mRightContent is null.
        unbinder.unbind();
    }

    private void loadBrands() {
        // Token for this request. Example: tapping category A takes token 3, then the brand row
        // takes token 4; if A's reply lands last, 3 != 4 and it is not drawn.
        final int request = ++mRightRequest;
        RemoteDataHandler.asyncDataStringGet("https://www.mall.example/app/v1.6/index.php?act=brand&op=recommend_list", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject response = new JSONObject(json);
                        JSONArray brandList = response.getJSONArray("brand_list");
                        int length = brandList.length();
                        List<JSONObject> objects = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            objects.add(brandList.optJSONObject(i));
                        }
                        // The token is checked after parsing, so a stale reply is still parsed but
                        // never touches the pane.
                        if (request == mRightRequest) {
                            loadBrandUi(objects);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply shows the error toast whether or not this request is still
                    // the newest.
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadBrandUi(List<JSONObject> objects) {
        // The view may already be destroyed and unbound when the reply arrives.
        if (mRightContent == null) {
            return;
        }
        mRightContent.removeAllViews();
        // A new RecyclerView and BrandAdapter are built on every call instead of updating an
        // existing list.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        BrandAdapter brandAdapter = new BrandAdapter(objects);
        recyclerView.setAdapter(brandAdapter);
        recyclerView.setBackgroundColor(0xFFFFFFFF);

        brandAdapter.bindToRecyclerView(recyclerView);

        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The click position indexes the same list given to BrandAdapter, so row i opens
                // the brand_id of objects[i].
                JSONObject json = objects.get(position);
                ShopHelper.showBrand(context, json.optString("brand_id"));
            }
        });

        // MATCH_PARENT in both directions makes the brand list fill the right pane.
        mRightContent.addView(recyclerView, params);
    }

    private void loadCategoryUi(JSONObject response) {
        // A reply without a list key leaves the current pane content in place, because this return
        // comes before removeAllViews.
        if (mRightContent == null || !response.has("list")) {
            return;
        }
        mRightContent.removeAllViews();
        JSONArray list = response.optJSONArray("list");
        int length = list.length();
        // Each list entry is an object whose keys name block types, so one entry can produce
        // several views, appended in the order names() returns them.
        for (int i = 0; i < length; i++) {
            JSONObject json = list.optJSONObject(i);
            JSONArray names = json.names();
            int size = names.length();
            for (int j = 0; j < size; j++) {
                String key = names.optString(j);
                JSONObject data = json.optJSONObject(key);
                // Keys are matched to ViewGeneralHelper builders. A key not handled here adds
                // nothing, and a builder that returns null skips that block.
                if ("adv_list".equals(key)) {
                    View view = ViewGeneralHelper.generalBannerUi(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    // Banners alone get a fixed height of 160dp with 2dp top and bottom margins;
                    // every other block takes its params from generalParams with its block data.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ShopHelper.dp2px(160));
                    params.setMargins(0, ShopHelper.dp2px(2), 0, ShopHelper.dp2px(2));
                    mRightContent.addView(view, params);
                } else if ("home1".equals(key)) {
                    View view = ViewGeneralHelper.generalHome1(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home2".equals(key)) {
                    View view = ViewGeneralHelper.generalHome2(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home3".equals(key)) {
                    View view = ViewGeneralHelper.generalHome3(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home4".equals(key)) {
                    View view = ViewGeneralHelper.generalHome4(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home5".equals(key)) {
                    View view = ViewGeneralHelper.generalHome5(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home6".equals(key)) {
                    View view = ViewGeneralHelper.generalHome6(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("goods".equals(key)) {
                    View view = ViewGeneralHelper.generalGoods(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home7".equals(key)) {
                    View view = ViewGeneralHelper.generalHome7(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home8".equals(key)) {
                    View view = ViewGeneralHelper.generalHome8(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("home9".equals(key)) {
                    View view = ViewGeneralHelper.generalHome9(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                } else if ("brand".equals(key)) {
                    View view = ViewGeneralHelper.generalBrand(getContext(), data);
                    if (view == null) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = generalParams(0, 0, data);
                    mRightContent.addView(view, params);
                }
            }
        }
    }

    public void loadData(final String id) {
        String api = "https://www.mall.example/app/v1.6/index.php?act=goodsclass&op=list";
        // A null or empty id requests the top-level list; any other id narrows the request to that
        // class.
        if (!ShopHelper.isEmpty(id)) {
            api += "&class_code_id=" + id;
        }
        // Only category requests take a new token. The top-level request keeps the current one,
        // and its branch below calls loadBrands, which takes a fresh token itself.
        final int request = ShopHelper.isEmpty(id) ? mRightRequest : ++mRightRequest;
        RemoteDataHandler.asyncDataStringGet(api, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject response = new JSONObject(json);
                        if (ShopHelper.isEmpty(id)) {
                            JSONArray classCodes1 = response.optJSONArray("class");
                            // Synthetic first row with no class_code_id, which is how
                            // SlideAdapter's click tells it apart and calls loadBrands; placing it
                            // first matches mSelectedPosition starting at 0.
                            JSONObject brandTitle = new JSONObject("{\"class_code_title\":\"品牌墙\",\"class_code_entitle\":\"BRANDS WALL\"}");
                            List<JSONObject> brandTitles = new ArrayList<>();
                            brandTitles.add(brandTitle);
                            // A missing class array still leaves the brand row, so after a
                            // successful reply the left column has at least one row.
                            if (classCodes1 != null) {
                                int length = classCodes1.length();
                                for (int i = 0; i < length; i++) {
                                    brandTitles.add(classCodes1.optJSONObject(i));
                                }
                            }
                            if (mSlideAdapter != null) {
                                mSlideAdapter.setNewData(brandTitles);
                                mSlideAdapter.notifyDataSetChanged();
                            }
                            // Fills the right pane for the initially selected brand row.
                            loadBrands();
                        } else if (request == mRightRequest) {
                            loadCategoryUi(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Left-column adapter that keeps one highlighted row and routes taps to the right-pane
     * loaders.
     */
    class SlideAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Frame of the row last activated, kept so that a click can deactivate it directly instead
         * of rebinding the list.
         */
        LinearLayout mCurrentLayout;
        /**
         * Adapter position of the selected row; the int default of 0 selects the brand row on
         * first display.
         */
        int mSelectedPosition;

        public SlideAdapter(List<JSONObject> data) {
            super(R.layout.category_slide_item, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final JSONObject item) {
            // The selected row (row 0 at startup, matching the brands pane) is highlighted
            // whenever it is bound. Other rows are reset because view holders are reused.
            if (helper.getAdapterPosition() == mSelectedPosition) {
                mCurrentLayout = (LinearLayout) helper.getView(R.id.slideFrame);
                helper.getView(R.id.slideFrame).setActivated(true);
                helper.getView(R.id.slideTitle).setActivated(true);
                helper.getView(R.id.slideSecondTitle).setActivated(true);
            } else {
                helper.getView(R.id.slideFrame).setActivated(false);
                helper.getView(R.id.slideTitle).setActivated(false);
                helper.getView(R.id.slideSecondTitle).setActivated(false);
            }
            // optString yields an empty string for an absent key, so the brand row and the
            // category rows fill the same layout.
            helper.setText(R.id.slideTitle, item.optString("class_code_title"));
            helper.setText(R.id.slideSecondTitle, item.optString("class_code_entitle"));

            helper.setOnClickListener(R.id.slideFrame, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous highlight before this row is marked.
                    if (mCurrentLayout != null) {
                        mCurrentLayout.setActivated(false);
                        mCurrentLayout.findViewById(R.id.slideTitle).setActivated(false);
                        mCurrentLayout.findViewById(R.id.slideSecondTitle).setActivated(false);
                    }
                    // Stored so that later rebinds in convert keep this row highlighted after
                    // scrolling.
                    mSelectedPosition = helper.getAdapterPosition();
                    mCurrentLayout = (LinearLayout) helper.getView(R.id.slideFrame);
                    helper.getView(R.id.slideFrame).setActivated(true);
                    helper.getView(R.id.slideTitle).setActivated(true);
                    helper.getView(R.id.slideSecondTitle).setActivated(true);

                    // Only the synthetic brand row lacks class_code_id.
                    if (item.has("class_code_id")) {
                        loadData(item.optString("class_code_id"));
                    } else {
                        loadBrands();
                    }
                }
            });
        }
    }

    /**
     * Rows of the right-pane brand list, each showing a logo, a name and an intro.
     */
    class BrandAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public BrandAdapter(List<JSONObject> data) {
            super(R.layout.category_brand_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ShopHelper.loadImage(CategoryFragment.this.getContext(), (ImageView) helper.getView(R.id.brandIcon), item.optString("brand_pic"));
            helper.setText(R.id.brandTitle, item.optString("brand_name"));
            // On Android, optString returns the text null for a JSON null value; that text is
            // shown as blank here.
            helper.setText(R.id.brandSecondTitle, item.optString("brand_intro").equals("null") ? "" : item.optString("brand_intro"));
        }
    }
}
