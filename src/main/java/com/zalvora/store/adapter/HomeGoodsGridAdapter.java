/*
 * Binds each JSONObject product record to a grid cell: name, an optional tag coloured from
 * goods_tag_color or a default shape, currency-prefixed promotion and market prices, image, and a
 * cell click that opens the goods_id product page.
 */
package com.zalvora.store.adapter;

import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HomeGoodsGridAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public HomeGoodsGridAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.home_view_good_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.title, item.optString("goods_name"));
        // Visibility is set in both branches because recycled item views keep state from the
        // previous item.
        if(!ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setText(R.id.goodsTag, item.optString("goods_tag"));
            helper.getView(R.id.goodsTag).setVisibility(View.VISIBLE);
        }else
            helper.getView(R.id.goodsTag).setVisibility(View.GONE);
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() keeps the colour change on this view's drawable instead of on every tag sharing
        // that resource; the background must be a GradientDrawable for the cast.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.goodsTag).getBackground().mutate();
        if(color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.goodsTag).setBackground(gradientDrawable);
        }else {
            // With a null colour the default shape replaces any colour a previous item set.
            helper.getView(R.id.goodsTag).setBackgroundResource(R.drawable.shape_frame_right_corner_purple);
        }
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        };
        // Replaced on every bind so a recycled view opens its current item's product.
        helper.itemView.setOnClickListener(listener);
    }
}
