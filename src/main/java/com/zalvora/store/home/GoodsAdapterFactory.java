/*
 * Provides one shared factory instance that picks a home goods adapter by an integer view type.
 * Types 0 to 3 map to specific layouts, and any other value falls back to the grid adapter.
 */
package com.zalvora.store.home;

import com.zalvora.store.adapter.HomeGoodsAdapter;
import com.zalvora.store.adapter.HomeGoodsGrid3Adapter;
import com.zalvora.store.adapter.HomeGoodsGridAdapter;
import com.zalvora.store.adapter.HomeGoodsLeftAdapter;
import com.zalvora.store.adapter.HomeGoodsListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.json.JSONObject;

public class GoodsAdapterFactory {
    /**
     * Created eagerly when the class loads, and the private constructor blocks other instances.
     */
    private static final GoodsAdapterFactory ourInstance = new GoodsAdapterFactory();

    public static GoodsAdapterFactory getInstance() {
        return ourInstance;
    }

    private GoodsAdapterFactory() {
    }
    public BaseQuickAdapter createAdapter(int viewType, List<JSONObject> list){
        switch (viewType) {
            case 0:
                return new HomeGoodsAdapter(list);
            case 1:
                return new HomeGoodsListAdapter(list);
            case 2:
                return new HomeGoodsGrid3Adapter(list);
            case 3:
                return new HomeGoodsLeftAdapter(list);
            default:
                // Covers every unmatched type, including negatives. For example, a viewType of 7
                // gets the grid adapter.
                return new HomeGoodsGridAdapter(list);
        }
    }
}
