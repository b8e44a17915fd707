/*
 * Binds goods given as raw JSON objects to a product card through BaseQuickAdapter. The card shows
 * the name, an optional tag, both prices, the image and an optional ad label, and tapping it opens
 * the goods page. Every field is read with optString, so a missing key gives an empty string
 * instead of an exception.
 */
package com.zalvora.store.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HomeGoodsAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public HomeGoodsAdapter(List<JSONObject> data) {
        super(R.layout.home_view_good_nowrap_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.title, item.optString("goods_name"));

        //  商品标签
        if (!ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setText(R.id.goodsNewTag, item.optString("goods_tag"));
            helper.getView(R.id.goodsNewTag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.goodsNewTag).setVisibility(View.GONE);
        }
        Integer tagColor = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate gives this view its own drawable, so recolouring one tag does not change other
        // views that share the background; the cast requires the tag background to be a
        // GradientDrawable.
        GradientDrawable tagColorDrawable = (GradientDrawable) helper.getView(R.id.goodsNewTag).getBackground().mutate();
        if (tagColor != null) {
            tagColorDrawable.setColor(tagColor);
            helper.getView(R.id.goodsNewTag).setBackground(tagColorDrawable);
        } else {
            // A missing or unparseable colour resets the tag to the default purple frame, undoing
            // a colour left on a recycled view.
            helper.getView(R.id.goodsNewTag).setBackgroundResource(R.drawable.shape_frame_cross_purple);
        }
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        };

        // The whole card, not just the image, opens the goods page.
        helper.itemView.setOnClickListener(click);

        if (!ShopHelper.isEmpty(item.optString("goods_ad"))) {
            helper.setText(R.id.goodsTag, item.optString("goods_ad"));
            // recycled views may have been hidden by the branch below
            helper.getView(R.id.goodsTag).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so cards with and without an ad have the same
            // layout.
            helper.setText(R.id.goodsTag, "标签");
            helper.getView(R.id.goodsTag).setVisibility(View.INVISIBLE);
        }
    }
}
