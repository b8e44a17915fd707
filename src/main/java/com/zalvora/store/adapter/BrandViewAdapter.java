/*
 * Binds brand JSON objects to brand cells that show brand_name and the brand_pic image. Tapping
 * the picture opens the brand through ShopHelper.showBrand with the item's brand_id.
 */
package com.zalvora.store.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.track.Statistics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class BrandViewAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public BrandViewAdapter(List<JSONObject> data) {
        super(R.layout.view_brand_item, data);
    }

    Statistics.TrackCallback trackCallback;

    public void setTrackCallback(Statistics.TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.tvBrandName, item.optString("brand_name"));
        ImageView imageView = helper.getView(R.id.ivBrandPic);
        ShopHelper.loadImage(mContext,imageView, item.optString("brand_pic"));

        // Only the picture is clickable. The name text has no listener.
        helper.setOnClickListener(R.id.ivBrandPic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showBrand(mContext,item.optString("brand_id"));
            }
        });
    }
}
