/*
 * Shows one store from a single store_info request keyed by the store_id extra. On a 200 reply the
 * title, name and logo come from store_info, and goods_list fills both the goods field and a plain
 * list of name-and-price rows. The field and the rows share one order, so the click listener turns
 * a row position into that goods' goods_id for the details screen.
 */
package com.zalvora.store.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A store (extra "store_id"): its name and logo, and its goods; a goods opens its page.
 */
public class StoreActivity extends BaseActivity {
    /**
     * Filled once by the reply and read by the click listener; each index matches the list row at
     * that position.
     */
    private final List<JSONObject> goods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setCommonHeader("店铺");
        final ListView list = (ListView) findViewById(R.id.goodsList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreActivity.this, GoodsDetailsActivity.class);
                // Rows exist only after the reply sets the adapter, and they are built from this
                // same list, so every position has its goods.
                intent.putExtra("goods_id", goods.get(position).optString("goods_id"));
                startActivity(intent);
            }
        });
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=store&op=store_info&store_id=" + getIntent().getStringExtra("store_id"), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On a non-200 reply the API error is shown and the list stays without an adapter.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(StoreActivity.this, data.getJson());
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(data.getJson());
                    // getJSONObject throws when store_info is missing, and the catch then leaves
                    // the title, logo and list as they were.
                    JSONObject store = reply.getJSONObject("store_info");
                    getTvCommonTitle().setText(store.optString("store_name"));
                    ((TextView) findViewById(R.id.storeName)).setText(store.optString("store_name"));
                    ShopHelper.loadImage(context, (ImageView) findViewById(R.id.storeLogo), store.optString("store_avatar"));
                    goods.addAll(ShopHelper.jsonArray2List(reply.optJSONArray("goods_list")));
                    List<String> names = new ArrayList<>();
                    for (JSONObject g : goods) {
                        // For goods_name Tea and goods_price 12.00, a row reads Tea, two spaces,
                        // the currency symbol, then 12.00.
                        names.add(g.optString("goods_name") + "  " + ShopHelper.getSymbol() + g.optString("goods_price"));
                    }
                    list.setAdapter(new ArrayAdapter<>(StoreActivity.this, android.R.layout.simple_list_item_1, names));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
