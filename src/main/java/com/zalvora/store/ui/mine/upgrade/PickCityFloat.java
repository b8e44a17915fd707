/*
 * Shows a full-screen two-level area picker: the tabs hold the chosen level names and the list
 * holds the areas of the current level, fetched from the area_list endpoint. The caller constructs
 * it, optionally sets a title and a confirm listener, and must call init() once the content view
 * exists; init() wires the listeners and loads the top level with parent id "0". Picking an area
 * on the first tab stores it, moves to the second tab and loads that area's children. Picking on
 * the second tab reports both ids and the joined names, then dismisses. The click and tab
 * listeners share areaId and areaContent, indexed by tab position.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ncinterface.INCOnAddressDialogConfirm;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickCityFloat extends BaseFullScreenFloat {

    TabLayout tabLayout;
    RecyclerView recyclerView;
    AreaAdapter areaAdapter;
    TextView titleView;
    INCOnAddressDialogConfirm confirm;

    public void setConfirm(INCOnAddressDialogConfirm confirm) {
        this.confirm = confirm;
    }

    public PickCityFloat(Context context) {
        super(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String title;

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pick_city_float);
    }

    public void init () {
        View view = getContentView();

        titleView = (TextView) view.findViewById(R.id.title);
        // When no title was set before init(), the layout's own title text stays.
        if (!ShopHelper.isEmpty(title)) {
            titleView.setText(title);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.areaData);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        areaAdapter = new AreaAdapter(new ArrayList<>());
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.bindToRecyclerView(recyclerView);

        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are the JSONObject entries of the last loaded area_list; optString turns a
                // missing key into an empty string.
                JSONObject item = (JSONObject) adapter.getItem(position);

                int itemIndex = tabLayout.getSelectedTabPosition();
                tabLayout.getTabAt(itemIndex).setText(item.optString("area_name"));
                areaId[itemIndex] = item.optString("area_id");
                areaContent[itemIndex] = item.optString("area_name");

                // The layout is expected to hold two tabs, matching the two-slot arrays, so index
                // 0 always has a following tab.
                if (itemIndex < 1) {
                    TabLayout.Tab tab = tabLayout.getTabAt(itemIndex+1);
                    tab.setText("请选择");
                    tab.select();
                    loadingGetCityData(item.optString("area_id"));
                } else {

                    if (confirm != null) {
                        // Each name gets a trailing space, so {"A","B"} gives "A B "; the third id
                        // passed on is always empty.
                        String content = "";
                        for (String it: areaContent) {
                            content += (it + " ");
                        }
                        confirm.onAddressDialogConfirm(areaId[0], areaId[1], "", content);
                    }

                    dismiss();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected tab goes back to the placeholder label and every later level is
                // cleared, so no stale child stays paired with a changed parent.
                tab.setText("请选择");
                int position = tab.getPosition();

                for (int i = position+1; i < 2; i++) {
                    tabLayout.getTabAt(i).setText("");
                    areaId[i] = "";
                    areaContent[i] = "";
                }

                // Tab 0 lists the top level, and tab n lists the children of the area picked on
                // tab n-1; for example, areaId[0] = "12" loads parent 12.
                if (position == 0) {
                    loadingGetCityData("0");
                } else {
                    loadingGetCityData(areaId[position-1]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        loadingGetCityData("0");
    }

    /**
     * Slots 0 and 1 hold the id and name picked on the matching tab and stay null until that tab's
     * first pick.
     */
    String areaId[] = new String[2];
    String areaContent[] = new String[2];

    /**
     * Only a 200 response replaces the list. Other codes leave the current items shown, and
     * malformed JSON is printed and also ignored.
     */
    public void loadingGetCityData (String id) {
        String url = "https://shop.example/app/v1.6/index.php?act=area&op=area_list&area_id=" + id;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    String json = data.getJson();

                    try {
                        JSONObject j = new JSONObject(json);
                        JSONArray array = j.optJSONArray("area_list");
                        List jl = ShopHelper.jsonArray2List(array);
                        // setNewData swaps the whole list, so items from the previous level never
                        // mix with the new ones.
                        areaAdapter.setNewData(jl);
                        areaAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    class AreaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public AreaAdapter(List<JSONObject> data) {
            super(R.layout.view_pick_area_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.item, item.optString("area_name"));
        }
    }
}
