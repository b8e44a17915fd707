/*
 * Binds each JSONObject product record to one recycled grid cell: name, currency-prefixed
 * promotion and market prices, image, an optional coloured tag, and a bar-separated line of short
 * labels. The label line is built in a StringBuffer from three sources in turn: own-shop and trade
 * type, the first matching flag in a priority chain, then one promotion label chosen from
 * promotion_type or goods_promotion_type. Tapping the cell or its buy button opens the product
 * page for goods_id.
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

public class HomeGoodsGrid3Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public HomeGoodsGrid3Adapter(@Nullable List<JSONObject> data) {
        super(R.layout.home_view_good_grid3_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.title, item.optString("goods_name"));
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        };
        // Item views are recycled, so the listener is replaced on every bind and a reused view
        // opens its current item's goods_id.
        helper.itemView.setOnClickListener(listener);
        // Both branches set visibility because a recycled view keeps whatever state its previous
        // item left.
        if(ShopHelper.isEmpty(item.optString("goods_tag")))
            helper.getView(R.id.goodsTag).setVisibility(View.GONE);
        else {
            helper.getView(R.id.goodsTag).setVisibility(View.VISIBLE);
            helper.setText(R.id.goodsTag, item.optString("goods_tag"));
        }
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() keeps the colour change on this view's drawable instead of on every tag sharing
        // that resource; the cast requires the tag's background to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.goodsTag).getBackground().mutate();
        if(color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.goodsTag).setBackground(gradientDrawable);
        }else {
            // A null colour restores the default shape, replacing any colour a previous item set.
            helper.getView(R.id.goodsTag).setBackgroundResource(R.drawable.shape_frame_right_corner_purple);
        }
        StringBuffer sb = new StringBuffer();
        if(item.optInt("is_own_shop")  == 1)
            sb.append("自营").append("|");
        if(!ShopHelper.isEmpty(item.optString("trade_type"))){
            sb.append(item.optString("trade_type")).append("|");
        }
        // Only the first true flag in this chain adds a label, so sole_flag outranks the rest; a
        // missing key reads as false or 0 and adds nothing.
        if(item.optBoolean("sole_flag")){
            sb.append("手机专享").append("|");
        }else if(item.optBoolean("group_flag")){
            sb.append("降").append("|");
        }else if(item.optBoolean("xianshi_flag")){
            sb.append("降").append("|");
        }else if(item.optInt("is_appoint") == 1){
            sb.append("预").append("|");
        }else if(item.optInt("is_fcode") == 1){
            sb.append("F").append("|");
        }else if(item.optInt("is_presell") == 1){
            sb.append("预").append("|");
        }else if(item.optInt("is_virtual") == 1){
            sb.append("虚").append("|");
        }else if(item.optInt("have_gift") == 1){
            sb.append("赠").append("|");
        }
        // A present, non-empty promotion_type other than "member" or "sole" is read as an int. A
        // non-numeric value gives 0, which matches no case and adds nothing. Otherwise
        // goods_promotion_type is used.
        if(item.has("promotion_type") && !ShopHelper.isEmpty(item.optString("promotion_type"))
                && !"member".equals(item.optString("promotion_type"))
                && !"sole".equals(item.optString("promotion_type"))) {
            int promotion_type = item.optInt("promotion_type");
            switch (promotion_type){
                case 1:
                    sb.append("团购").append("|");
                    break;
                case 2:
                    sb.append("限时折扣").append("|");
                    break;
                case 3:
                    sb.append("限时购").append("|");
                    break;
                case 4:
                    sb.append("闪购").append("|");
                    break;
                case 5:
                    sb.append("限时购").append("|");
                    break;
            }
        }else {
            // Reached when promotion_type is absent, empty, "member" or "sole"; a missing
            // goods_promotion_type gives 0 and adds no label.
            int promotion_type = item.optInt("goods_promotion_type");
            switch (promotion_type){
                case 1:
                    // In case 1 the promotion_type string still picks the label: "member" shows
                    // the item's title field, "sole" the same fixed label sole_flag adds, anything
                    // else the case-1 label used in the branch above.
                    if("member".equals(item.optString("promotion_type"))) {
                        sb.append(item.optString("title")).append("|");
                    }else if("sole".equals(item.optString("promotion_type"))) {
                        sb.append("手机专享").append("|");
                    }else {
                        sb.append("团购").append("|");
                    }
                    break;
                case 2:
                    sb.append("限时折扣").append("|");
                    break;
                case 3:
                    sb.append("限时购").append("|");
                    break;
                case 4:
                    sb.append("闪购").append("|");
                    break;
                case 5:
                    sb.append("限时购").append("|");
                    break;
            }
        }
        // Each label ends in a bar, so one character is trimmed: is_own_shop 1 with trade_type "T"
        // builds "自营|T|" and shows "自营|T"; an empty buffer hides the view instead.
        if(sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            helper.getView(R.id.goodsCoupeTag).setVisibility(View.VISIBLE);
            helper.setText(R.id.goodsCoupeTag, sb.toString());
        }else
            helper.getView(R.id.goodsCoupeTag).setVisibility(View.GONE);
        // The buy button opens the same product page as tapping the cell.
        helper.setOnClickListener(R.id.buy, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
    }
}
