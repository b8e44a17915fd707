/*
 * Binds each goods JSON object to one row of gather_listview_goods_item. It fills the images, the
 * country, category and name, the ad text, both prices, an optional coloured tag label and a
 * flexbox row of badges, then wires two click handlers. Tapping the row opens the goods page by
 * goods_id. Tapping add-cart while logged in sends a one-unit cart request carrying promo_flag and
 * reports the price and quantity to the optional callback. Both handlers read the adapter fields
 * when tapped, so setters called after binding still take effect.
 */
package com.zalvora.store.goods;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.type.GoodsMatchActivity;
import com.zalvora.store.weex.GoodsModule;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GatherGoodsListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Optional listener; when null, add-cart still sends the cart request but nothing is reported.
     */
    GoodsMatchActivity.GoodsMatchCallback callback;
    /**
     * Passed as the promo_flag parameter of every add-cart request; read at tap time, not at bind
     * time.
     */
    String promo_flag;
    private String keyword;
    private boolean fromSearch = false;

    public GoodsMatchActivity.GoodsMatchCallback getCallback() {
        return callback;
    }

    public void setCallback(GoodsMatchActivity.GoodsMatchCallback callback) {
        this.callback = callback;
    }

    public void setPromo_flag(String promo_flag) {
        this.promo_flag = promo_flag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public GatherGoodsListAdapter(List<JSONObject> data) {
        super(R.layout.gather_listview_goods_item, data);

    }

    /**
     * Rows are recycled, so every view is written on each call, in both branches of each check, to
     * clear what a previous item left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ImageView image = helper.getView(R.id.image);
        ImageView countryImage = helper.getView(R.id.countryImage);
        ShopHelper.loadImage(mContext, image, item.optString("goods_image_url"));
        ShopHelper.loadImage(mContext, countryImage, item.optString("import_country_img"));
        if (ShopHelper.isEmpty(item.optString("import_country_name"))) {
            helper.setText(R.id.countryName, "");
        } else {
            helper.setText(R.id.countryName, item.optString("import_country_name"));
        }
        helper.setText(R.id.categoryName, item.optString("gc_name"));
        helper.setText(R.id.goodsName, item.optString("goods_name"));

        if (ShopHelper.isEmpty(item.optString("goods_ad"))) {
            helper.setText(R.id.goodsDesc, "");
        } else {
            helper.setText(R.id.goodsDesc, item.optString("goods_ad"));
        }
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));

        // Hidden both when the key is absent and when its value is empty.
        if (!item.has("goods_tag") || ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setVisible(R.id.label, false);
        } else {
            helper.setVisible(R.id.label, true);
            helper.setText(R.id.label, item.optString("goods_tag"));
        }
        // mutate gives this row its own drawable, so setting a colour does not tint other rows
        // sharing the same background; a null colour restores label_bg, undoing a colour left by a
        // recycled row.
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));
        GradientDrawable background = (GradientDrawable) helper.getView(R.id.label).getBackground().mutate();
        if (color != null) {
            background.setColor(color);
            helper.getView(R.id.label).setBackground(background);
        } else {
            helper.getView(R.id.label).setBackgroundResource(R.drawable.label_bg);

        }
        FlexboxLayout tagLayout = helper.getView(R.id.tagLayout);
        // Cleared first because a recycled row still holds the badges of its previous item.
        tagLayout.removeAllViews();
        // optInt yields 0 when the key is missing, so such items get no own-shop badge.
        if (item.optInt("is_own_shop") == 1) {
            tagLayout.addView(ShopHelper.createOwnShopTags(mContext, "自营"));
        }
        if (!ShopHelper.isEmpty(item.optString("trade_type"))) {
            tagLayout.addView(ShopHelper.createOwnShopTags(mContext, item.optString("trade_type")));
        }
        JSONObject jsonPromotionInfo = item.optJSONObject("promotion_info");

        if (jsonPromotionInfo != null) {
            tagLayout.addView(ShopHelper.createGoodsTags(mContext, jsonPromotionInfo.optString("goods_promo_label")));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });

        helper.getView(R.id.addCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopHelper.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("num", "1");
                    map.put("goods_id", item.optString("goods_id"));
                    map.put("promo_flag", promo_flag);

                    new GoodsModule().addMatchCart(map);
                    if (callback != null) {
                        // optDouble yields NaN for a missing or non-numeric value; a price of
                        // "59.90" reports add(59.9, 1).
                        callback.add(item.optDouble("goods_promotion_price"), 1);
                    }
                } else {
                    ShopHelper.goLogin(mContext);
                }
            }
        });

    }
}
