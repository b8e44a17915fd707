/*
 * Binds navigation or image entries into circle cells. Each field is read from its "nav_" key when
 * that key has text, and otherwise from a fallback key. The image comes from nav_image or image,
 * and the label from nav_title or image_title. A tap on either the image or the label calls
 * ShopHelper.globalClick with the type from nav_type or type, the id from item_id or data, and the
 * chosen title.
 */
package com.zalvora.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.track.Statistics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class CircleImageViewAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public CircleImageViewAdapter(List<JSONObject> data) {
        super(R.layout.view_circle_item, data);
    }

    Statistics.TrackCallback trackCallback;

    public void setTrackCallback(Statistics.TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ImageView imageView = helper.getView(R.id.image);
        // For example, {"image":"u"} with no nav_image loads "u". If both keys are empty, an empty
        // string is passed to loadImage.
        String img = item.optString(ShopHelper.isEmpty(item.optString("nav_image")) ? "image" : "nav_image");
        ShopHelper.loadImage(mContext,imageView, img);

        helper.setText(R.id.text, item.optString(ShopHelper.isEmpty(item.optString("nav_title")) ? "image_title" : "nav_title"));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.globalClick(mContext, item.optString(ShopHelper.isEmpty(item.optString("nav_type")) ? "type" : "nav_type"), item.optString(ShopHelper.isEmpty(item.optString("item_id")) ? "data" : "item_id")
                ,item.optString(ShopHelper.isEmpty(item.optString("nav_title")) ? "image_title" : "nav_title"));
            }
        };

        // One listener instance serves both views, so tapping the picture or the text leads to the
        // same destination.
        helper.setOnClickListener(R.id.image, onClickListener);
        helper.setOnClickListener(R.id.text, onClickListener);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.image).getLayoutParams();

        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) helper.getView(R.id.text).getLayoutParams();
    }
}
