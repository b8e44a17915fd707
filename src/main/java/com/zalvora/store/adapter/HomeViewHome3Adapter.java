/*
 * Binds each JSON banner entry to a home_view_home3_item row: loads the "image" URL into the
 * picture, shows a caption above and below it only when "image_title" or "image_alt" has text, and
 * sends taps on the picture to ShopHelper.globalClick with the entry's "type" and "data" strings.
 * BaseQuickAdapter calls convert once per row with that row's JSON object.
 */
package com.zalvora.store.adapter;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.json.JSONObject;

public class HomeViewHome3Adapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public HomeViewHome3Adapter(@Nullable List<JSONObject> data) {
        super(R.layout.home_view_home3_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ShopHelper.loadImage(mContext,(ImageView) helper.getView(R.id.ImageViewImagePic01),item.optString("image"));
        // Visibility is set in both branches because rows are recycled; a row reused from an entry
        // that had a caption would otherwise keep showing it.
        if (ShopHelper.isEmpty(item.optString("image_title"))){
            helper.getView(R.id.tv_top).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_top).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_top,item.optString("image_title"));
        }
        if (ShopHelper.isEmpty(item.optString("image_alt"))){
            helper.getView(R.id.tv_bottom).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_bottom).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_bottom,item.optString("image_alt"));
        }

        // optString returns an empty string for a missing key, so entries without "type" or "data"
        // still reach globalClick, with empty values.
        helper.setOnClickListener(R.id.ImageViewImagePic01, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ShopHelper.globalClick(mContext,item.optString("type"),item.optString("data"));
            }
        });

    }
}
