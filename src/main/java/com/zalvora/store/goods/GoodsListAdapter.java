/*
 * Binds one product JSON object to a list row: the image, country, category, name, ad text, stock
 * marker, prices, a colored label, a description and a row of small tags, and a tap opens the
 * product page. The base adapter calls convert for each row it binds, including recycled rows, so
 * each conditional writes both of its states. Absent keys read as an empty string, 0 or false
 * through the opt getters. The tag row is cleared and rebuilt on every bind: shop tags, at most
 * one flag tag, then at most one promotion tag, and it can end up with no tags at all.
 */
package com.zalvora.store.goods;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import org.json.JSONObject;

public class GoodsListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public GoodsListAdapter(List<JSONObject> data) {
        // The layout given here must hold every view id that convert looks up.
        super(R.layout.new_listview_goods_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ImageView image = helper.getView(R.id.image);
        ImageView country = helper.getView(R.id.countryImage);
        ShopHelper.loadImage(mContext, image, item.optString("goods_image_url"));
        ShopHelper.loadImage(mContext, country, item.optString("import_country_img"));
        // The empty case clears the text explicitly, so a recycled row does not keep an earlier
        // product's country name.
        if (ShopHelper.isEmpty(item.optString("import_country_name"))) {
            helper.setText(R.id.countryName, "");
        } else {
            helper.setText(R.id.countryName, item.optString("import_country_name"));
        }
        // The category and the name are set straight from the item with no check, so a missing key
        // shows empty text.
        helper.setText(R.id.categoryName, item.optString("gc_name"));
        helper.setText(R.id.goodsName, item.optString("goods_name"));
        // goods_ad is cleared when empty, for the same recycling reason as the country name.
        if (ShopHelper.isEmpty(item.optString("goods_ad"))) {
            helper.setText(R.id.goodsDesc, "");
        } else {
            helper.setText(R.id.goodsDesc, item.optString("goods_ad"));
        }
        // The threshold is inclusive: a goods_storage of 10 passes true and 11 passes false. A
        // missing or non-numeric value reads as 0 and counts as low stock.
        if (item.optInt("goods_storage") <= 10) {
            helper.setGone(R.id.storage, true);
        } else {
            helper.setGone(R.id.storage, false);
        }
        String goodsTagDes = item.optString("goods_tag_des");
        // An empty description passes false to setGone, the same value used for the original price
        // of prescription items.
        if (ShopHelper.isEmpty(goodsTagDes)) {
            helper.setGone(R.id.goodsDescText, false);
        } else {
            helper.setGone(R.id.goodsDescText, true);
            helper.setText(R.id.goodsDescText, goodsTagDes);
        }

        // The price is joined as text behind the symbol with no parsing, so a missing price shows
        // the symbol alone.
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        // Prescription items (flag 1) pass false and set no text. Other items pass true and get
        // the market price behind the symbol.
        if (item.optInt("is_prescription_drug") == 1) {
            helper.setGone(R.id.originPrice, false);
        } else {
            helper.setGone(R.id.originPrice, true);
            helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        }
        // setVisible switches between visible and invisible, so the label's space stays reserved
        // when there is no tag.
        if (item.has("goods_tag") && !ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setVisible(R.id.label, true);
            helper.setText(R.id.label, item.optString("goods_tag"));
        } else {
            helper.setVisible(R.id.label, false);
        }
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() gives this view its own drawable state, so setColor does not recolor labels
        // that share the background resource. The cast needs a GradientDrawable background,
        // including after label_bg has been restored.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.label).getBackground().mutate();
        if (color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.label).setBackground(gradientDrawable);
        } else {
            // Restoring label_bg clears a color that an earlier item left on this recycled row.
            helper.getView(R.id.label).setBackgroundResource(R.drawable.label_bg);
        }
        FlexboxLayout flexboxLayout = helper.getView(R.id.tagLayout);
        // Removing the old tag views first keeps a recycled row from collecting tags from earlier
        // items.
        flexboxLayout.removeAllViews();
        if (item.optInt("is_own_shop") == 1) {
            View tagText = ShopHelper.createOwnShopTags(mContext, "自营");
            flexboxLayout.addView(tagText);
        }
        if (!ShopHelper.isEmpty(item.optString("trade_type"))) {
            View tagText = ShopHelper.createOwnShopTags(mContext, item.optString("trade_type"));
            flexboxLayout.addView(tagText);
        }
        // Only the first true flag adds a tag, in this order. For example, group_flag true with
        // is_virtual 1 gives only 降, and is_appoint and is_presell share the 预 tag.
        if(item.optBoolean("sole_flag")){
            View tagText = ShopHelper.createGoodsTags(mContext, "手机专享");
            flexboxLayout.addView(tagText);
        } else if (item.optBoolean("group_flag")) {
            View tagText = ShopHelper.createGoodsTags(mContext, "降");
            flexboxLayout.addView(tagText);
        } else if (item.optBoolean("xianshi_flag")) {
            View tagText = ShopHelper.createGoodsTags(mContext, "降");
            flexboxLayout.addView(tagText);
        } else if(item.optInt("is_appoint") == 1) {
            View tagText = ShopHelper.createGoodsTags(mContext, "预");
            flexboxLayout.addView(tagText);
        } else if(item.optInt("is_fcode") == 1) {
            View tagText = ShopHelper.createGoodsTags(mContext, "F");
            flexboxLayout.addView(tagText);
        } else if (item.optInt("is_presell") == 1) {
            View tagText = ShopHelper.createGoodsTags(mContext, "预");
            flexboxLayout.addView(tagText);
        } else if (item.optInt("is_virtual") == 1) {
            View tagText = ShopHelper.createGoodsTags(mContext, "虚");
            flexboxLayout.addView(tagText);
        } else if(item.optInt("have_gift") == 1) {
            View tagText = ShopHelper.createGoodsTags(mContext, "赠");
            flexboxLayout.addView(tagText);
        }
        // optInt turns numeric text into its number, so "2" selects case 2. A word such as
        // "xianshi" gives 0 and is matched by name in case 0. Numbers outside 0 to 5, and words
        // that match no name, add no tag.
        if (item.has("promotion_type") && !ShopHelper.isEmpty(item.optString("promotion_type"))) {
            switch (item.optInt("promotion_type")) {
                case 0:
                    if (("member").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, item.optString("title"));
                        flexboxLayout.addView(tagText);
                    } else if (("sole").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "手机专享");
                        flexboxLayout.addView(tagText);
                    } else if (("spike").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                        flexboxLayout.addView(tagText);
                    } else if (("xianshi").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "限时折扣");
                        flexboxLayout.addView(tagText);
                    }
                    break;
                case 1:
                    // tagText declared here is reused by cases 2 to 5, because the switch body
                    // forms one scope.
                    View tagText = ShopHelper.createGoodsTags(mContext, "团购");
                    flexboxLayout.addView(tagText);
                    break;
                case 2:
                    tagText = ShopHelper.createGoodsTags(mContext, "限时折扣");
                    flexboxLayout.addView(tagText);
                    break;
                case 3:
                    tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                    flexboxLayout.addView(tagText);
                    break;
                case 4:
                    tagText = ShopHelper.createGoodsTags(mContext, "闪购");
                    flexboxLayout.addView(tagText);
                    break;
                case 5:
                    tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                    flexboxLayout.addView(tagText);
                    break;
            }
        } else {
            // This branch runs when promotion_type is absent or empty, so goods_promotion_type
            // picks the tag. Values 0 and 1 share one branch, and its last test limits 团购 to 1, so
            // 0 or a missing key adds nothing unless a name matches.
            switch (item.optInt("goods_promotion_type")) {
                case 0:
                case 1:
                    if (("member").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, item.optString("title"));
                        flexboxLayout.addView(tagText);
                    } else if (("sole").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "手机专享");
                        flexboxLayout.addView(tagText);
                    } else if (("spike").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                        flexboxLayout.addView(tagText);
                    } else if (("xianshi").equals(item.optString("promotion_type"))) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "限时折扣");
                        flexboxLayout.addView(tagText);
                    } else if (item.optInt("goods_promotion_type") == 1) {
                        View tagText = ShopHelper.createGoodsTags(mContext, "团购");
                        flexboxLayout.addView(tagText);
                    }
                    break;
                case 2:
                    // This declaration is reused by cases 3 to 5 of this switch.
                    View tagText = ShopHelper.createGoodsTags(mContext, "限时折扣");
                    flexboxLayout.addView(tagText);
                    break;
                case 3:
                    tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                    flexboxLayout.addView(tagText);
                    break;
                case 4:
                    tagText = ShopHelper.createGoodsTags(mContext, "闪购");
                    flexboxLayout.addView(tagText);
                    break;
                case 5:
                    tagText = ShopHelper.createGoodsTags(mContext, "限时购");
                    flexboxLayout.addView(tagText);
                    break;
            }
        }
        // The listener is set again on every bind and captures the current item, so a recycled row
        // opens the product it now shows, using goods_id as a string.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
    }

}
