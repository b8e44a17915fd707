/*
 * Binds each JSONObject product record to an item view: name, an optional tag in goodsNewTag with
 * a parsed or default background, currency-prefixed prices, image, and the goods_ad text in
 * goodsTag. Tapping the item opens the product page for goods_id.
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

public class HomeGoodsLeftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public HomeGoodsLeftAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.home_view_good_nowrap_left_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.title, item.optString("goods_name"));
        // goods_tag fills the goodsNewTag view here, while goodsTag holds goods_ad further down.
        if(!ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setText(R.id.goodsNewTag, item.optString("goods_tag"));
            helper.getView(R.id.goodsNewTag).setVisibility(View.VISIBLE);
        }else
            helper.getView(R.id.goodsNewTag).setVisibility(View.GONE);
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() confines the colour to this view's drawable; the cast requires a
        // GradientDrawable background, and a null colour falls back to a different shape resource
        // than the grid adapters use.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.goodsNewTag).getBackground().mutate();
        if(color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.goodsNewTag).setBackground(gradientDrawable);
        }else {
            helper.getView(R.id.goodsNewTag).setBackgroundResource(R.drawable.shape_frame_cross_purple);
        }
        helper.setText(R.id.price, ShopHelper.getSymbol()  + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        };
        // The listener is replaced on every bind so a recycled view opens its current item.
        helper.itemView.setOnClickListener(listener);
        if(!ShopHelper.isEmpty(item.optString("goods_ad"))) {
            helper.setText(R.id.goodsTag, item.optString("goods_ad"));
            helper.getView(R.id.goodsTag).setVisibility(View.VISIBLE);
        }
        else{
            // With no ad the view becomes INVISIBLE rather than GONE, so it keeps its layout
            // space, and the placeholder text replaces any ad left by a recycled item.
            helper.setText(R.id.goodsTag, "标签");
            helper.getView(R.id.goodsTag).setVisibility(View.INVISIBLE);
        }

    }
}
