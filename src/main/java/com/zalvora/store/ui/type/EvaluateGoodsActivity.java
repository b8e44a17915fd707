/*
 * Shows the list of evaluations for one order. onCreate binds the views, reads the login key and
 * the order_id extra, and sets up the list with its adapter, footer and empty view. On every
 * resume the activity posts both values to the server, and the callback replaces the adapter data
 * with the rows of the returned JSON array.
 */
package com.zalvora.store.ui.type;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.CustomDivider;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class EvaluateGoodsActivity extends BaseActivity {


    String key;
    String order_id;
    EvaluateListAdapter mAdapter;
    @BindView(R.id.evaluateData)
    RecyclerView evaluateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_goods);
        ButterKnife.bind(this);
        setCommonHeader("评价中心");
        // Both values are read once here, so a login change while this activity lives is not
        // reflected in later reloads.
        key = MainApplication.getInstance().getLoginKey();
        order_id = getIntent().getStringExtra("order_id");
        init();
        fullScreen(this);
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        evaluateData.setLayoutManager(layoutManager);
        mAdapter = new EvaluateListAdapter(new ArrayList<>());
        evaluateData.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(evaluateData);
        // With false, true the footer still shows when the list is empty, so the spacer from
        // emptyView sits below the empty message while no header appears.
        mAdapter.setHeaderFooterEmpty(false, true);//设置header或footer为空时候是否显示
        mAdapter.addFooterView(ShopHelper.emptyView(this));
        // Adds 10 dp of spacing below each item; the value is converted to pixels first.
        evaluateData.addItemDecoration(new CustomDivider(0, 0, 0, ShopHelper.dp2px(10)));
        mAdapter.setEmptyView(ShopHelper.emptyListView(this, "您还没有评价呢"));//用于没有数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from another
        // screen.
        loadDatas();
    }

    private void loadDatas() {

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", order_id);
        String url = "https://www.store.example/app/v1.6/index.php?act=member_order&op=get_order_eval";
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    // The response body must be a JSON array. Anything else throws here, is shown
                    // to the user as an error, and leaves the previous list on screen.
                    JSONArray mJson = new JSONArray(data.getJson());
                    // setNewData replaces the whole list, so an empty array clears it and shows
                    // the empty view set in init.
                    mAdapter.setNewData(ShopHelper.jsonArray2List(mJson));
                    mAdapter.notifyDataSetChanged();
                    Log.i("transform", mJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EvaluateGoodsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
