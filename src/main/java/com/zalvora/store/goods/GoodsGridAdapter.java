/*
 * Binds one product JSON object to a grid cell: the image, import country, name, stock marker,
 * prices, a colored label, a short description and a wrapping row of small tags, and a tap opens
 * the product page. The base adapter calls convert for each cell it binds, including recycled
 * cells, so each conditional here writes both of its states. Absent keys still bind, because the
 * opt getters give an empty string, 0 or false. The tag row is cleared and rebuilt on every bind
 * in a fixed order: shop tags, at most one flag tag, at most one promotion tag, then a hidden
 * filler if the row is still empty.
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

public class GoodsGridAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private String keyword;
    private boolean fromSearch = false;

    public GoodsGridAdapter(List<JSONObject> data) {
        // The layout given here must hold every view id that convert looks up.
        super(R.layout.new_gridview_goods_item, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ImageView image = helper.getView(R.id.image);
        ImageView country = helper.getView(R.id.countryImage);
        // Both images are requested on every bind with whatever URL the item holds, which is an
        // empty string when the key is absent.
        ShopHelper.loadImage(mContext, image, item.optString("goods_image_url"));
        ShopHelper.loadImage(mContext, country, item.optString("import_country_img"));
        // The empty case sets the text explicitly, so a recycled cell does not keep an earlier
        // product's country name.
        if (ShopHelper.isEmpty(item.optString("import_country_name"))) {
            helper.setText(R.id.countryName, "");
        } else {
            helper.setText(R.id.countryName, item.optString("import_country_name"));
        }
        helper.setText(R.id.goodsName, item.optString("goods_name"));
        // The threshold is inclusive: a goods_storage of 10 passes true to setGone and 11 passes
        // false. A missing or non-numeric value reads as 0 and takes the low-stock branch.
        if(item.optInt("goods_storage") <= 10) {
            helper.setGone(R.id.storage, true);
        } else {
            helper.setGone(R.id.storage, false);
        }

        // The price text is joined as it is, with no parsing, so a missing promotion price shows
        // the currency symbol alone.
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        // Prescription items (flag 1) pass false for the original price and get only the symbol as
        // text. Other items pass true and get the market price, so both branches write the
        // visibility and the text.
        if (item.optInt("is_prescription_drug") == 1) {
            helper.setGone(R.id.originPrice, false);
            helper.setText(R.id.originPrice, "" + ShopHelper.getSymbol());
        } else {
            helper.setGone(R.id.originPrice, true);
            helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        }

        // has() checks for the key and isEmpty checks the value. setVisible switches between
        // visible and invisible, so the label keeps its space in the cell either way.
        if (item.has("goods_tag") && !ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setVisible(R.id.label, true);
            helper.setText(R.id.label, item.optString("goods_tag"));
        } else {
            helper.setVisible(R.id.label, false);
        }

        // A null from parseColor selects the default background below.
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        // mutate() gives this view its own drawable state, so setColor does not recolor other
        // labels that share the same background resource. The cast needs the label background to
        // be a GradientDrawable, including after the else branch has put label_bg back.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.label).getBackground().mutate();
        if (color != null) {
            gradientDrawable.setColor(color);
            helper.getView(R.id.label).setBackground(gradientDrawable);
        } else {
            // Restoring label_bg undoes a color that an earlier item left on this recycled view.
            helper.getView(R.id.label).setBackgroundResource(R.drawable.label_bg);
        }

        String goodsTagDes = item.optString("goods_tag_des");
        // An empty description passes false to setGone. That is the same value the prescription
        // branch uses for the original price.
        if (ShopHelper.isEmpty(goodsTagDes)) {
            helper.setGone(R.id.goodsDescText, false);
        } else {
            helper.setGone(R.id.goodsDescText, true);
            helper.setText(R.id.goodsDescText, goodsTagDes);
        }
        FlexboxLayout flexboxLayout = helper.getView(R.id.tagLayout);
        // Tags are added as views on each bind, so the old ones must be removed first, or a
        // recycled cell would pile up tags from earlier items.
        flexboxLayout.removeAllViews();
        if (item.optInt("is_own_shop") == 1) {
            // The two shop tags are independent: is_own_shop 1 together with a non-empty
            // trade_type gives two tags.
            View tagText = ShopHelper.createOwnShopTags(mContext, "自营");
            flexboxLayout.addView(tagText);
        }
        if (!ShopHelper.isEmpty(item.optString("trade_type"))) {
            View tagText = ShopHelper.createOwnShopTags(mContext, item.optString("trade_type"));
            flexboxLayout.addView(tagText);
        }

        // Only the first matching flag adds a tag, in this priority order. For example, sole_flag
        // true with is_presell 1 shows only 手机专享. group_flag and xianshi_flag both give 降, and
        // is_appoint and is_presell both give 预.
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
        // A non-empty promotion_type is switched on as a number, and optInt converts numeric text.
        // So "3" selects case 3, while a word such as "spike" converts to 0 and case 0 then
        // matches it by name. A value outside 0 to 5, or a word that matches none of the names,
        // adds no tag.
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
                    // tagText is declared in case 1 and reused by the later cases, because the
                    // whole switch body is one scope. Moving or removing this declaration breaks
                    // those cases.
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
            // This branch runs when promotion_type is absent or empty. When optString gives an
            // empty string here, none of the four names match, so case 1 ends in the 团购 tag.
            // goods_promotion_type 0, or a missing key, adds nothing.
            switch (item.optInt("goods_promotion_type")) {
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
                    } else {
                        View tagText = ShopHelper.createGoodsTags(mContext, "团购");
                        flexboxLayout.addView(tagText);
                    }
                    break;
                case 2:
                    // As in the first switch, this declaration serves cases 3 to 5 as well.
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
        // keep the tag row height when there are no tags
        if (flexboxLayout.getChildCount() == 0) {
            // The filler is INVISIBLE rather than GONE, so it still takes up room in the layout.
            // Its text only sets how much height it reserves.
            View tagText = ShopHelper.createGoodsTags(mContext, "限时购");
            tagText.setVisibility(View.INVISIBLE);
            flexboxLayout.addView(tagText);
        }
        // The listener is replaced on each bind and captures this item, so a recycled cell opens
        // the product it currently shows. goods_id is passed as a string, which is empty if the
        // key is missing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
    }

}
