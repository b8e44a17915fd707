/*
 * Binds each JSON goods entry to a limit_goods_item row showing its image, its
 * "goods_promotion_price" and its regular "goods_price" struck through, both prefixed with
 * ShopHelper.getSymbol(). Taps on the image or on either price open the goods page through
 * ShopHelper.showGoods with the entry's "goods_id".
 */
package com.zalvora.store.adapter;

import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.json.JSONObject;

public class LimitGoodsAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {

    public LimitGoodsAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.limit_goods_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image),item.optString("goods_image"));
        helper.setText(R.id.price,ShopHelper.getSymbol()+item.optString("goods_promotion_price"));
        TextView tv = (TextView) helper.getView(R.id.originPrice);
        tv.setText(ShopHelper.getSymbol()+item.optString("goods_price"));
        // setFlags replaces all paint flags, so anti-aliasing is listed again next to
        // strike-through; setting them on every bind keeps recycled rows consistent.
        tv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);

       // A new listener is built per bind and shared by the three views, so all of them open the
       // same goods id captured from this item, even after the row is recycled and rebound.
       View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ShopHelper.showGoods(mContext,item.optString("goods_id"));
            }
        };

        helper.setOnClickListener(R.id.price,onClickListener);
        helper.setOnClickListener(R.id.image,onClickListener);
        helper.setOnClickListener(R.id.originPrice,onClickListener);
    }
}
