/*
 * Binds each JSONObject product record to a list row: name, currency-prefixed promotion and market
 * prices, goods_ad as a description, image, and an optional tag whose background comes from
 * goods_tag_color or a default shape. Tapping the row opens the product page for goods_id.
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

public class HomeGoodsListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public HomeGoodsListAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.home_view_good_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.title, item.optString("goods_name"));
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        // desc is set even when goods_ad is empty, so a recycled row never keeps another item's
        // text.
        helper.setText(R.id.desc, item.optString("goods_ad"));
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        helper.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
        if(ShopHelper.isEmpty(item.optString("goods_tag")))
            helper.getView(R.id.goodsTag).setVisibility(View.GONE);
        else {
            helper.getView(R.id.goodsTag).setVisibility(View.VISIBLE);
            String tag = item.optString("goods_tag");
            // 四字标签分两行显示
            if (tag.length() == 4)
                tag = tag.substring(0, 2) + "\n" + tag.substring(2, 4);
            // Tags of any other length are shown as given.
            helper.setText(R.id.goodsTag, tag);
        }
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() gives this row its own background state, so setting the colour leaves other
        // rows' tags unchanged; a null colour falls back to the shape_grid_lable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.goodsTag).getBackground().mutate();
        if(color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.goodsTag).setBackground(gradientDrawable);
        }else {
            helper.getView(R.id.goodsTag).setBackgroundResource(R.drawable.shape_grid_lable);
        }
    }
}
