/*
 * Binds a list of area JSONObjects to list rows, each row showing the area's name.
 */
package com.zalvora.store.brand;

import com.zalvora.store.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class AreaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public AreaAdapter(List<JSONObject> list) {
        super(R.layout.float_area_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // optString avoids an exception when an entry lacks area_name.
        helper.setText(R.id.text,item.optString("area_name"));
    }

}
