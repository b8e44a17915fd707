/*
 * Binds goods JSON objects to grid cells on a promotion gather screen, showing the image, origin
 * country, name, promotion and market prices, an optional coloured label and a row of tags.
 * Tapping a cell opens the goods page. Tapping add-to-cart sends a one-unit match-cart entry
 * through GoodsModule with the promo flag and reports the price to the GoodsMatchCallback; a user
 * who is not logged in is sent to log in instead. setPromo_flag and setCallback should be called
 * before cells are bound.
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

public class GatherGoodsGridAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Sent with every add-to-cart request, and put into the map as null if it was never set.
     */
    String promo_flag;
    GoodsMatchActivity.GoodsMatchCallback callback;
    private String keyword;
    private boolean fromSearch = false;


    public GatherGoodsGridAdapter(List<JSONObject> data) {
        super(R.layout.gather_gridview_goods_item, data);
    }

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

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        final ImageView searchImageView = helper.getView(R.id.image);
        ImageView countryView = helper.getView(R.id.countryImage);
        ShopHelper.loadImage(mContext, searchImageView, item.optString("goods_image_url"));
        ShopHelper.loadImage(mContext, countryView, item.optString("import_country_img"));
        // An empty country name clears the text, so a recycled cell does not keep the last value.
        if (ShopHelper.isEmpty(item.optString("import_country_name"))) {
            helper.setText(R.id.countryName, "");
        } else {
            helper.setText(R.id.countryName, item.optString("import_country_name"));
        }
        helper.setText(R.id.goodsName, item.optString("goods_name"));
        // Prices are shown as raw strings behind the currency symbol, so "9.90" becomes the symbol
        // followed by "9.90".
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));

        // The label shows only when goods_tag exists and is non-empty; its background is still set
        // below even when hidden.
        if (item.has("goods_tag") && !ShopHelper.isEmpty(item.optString("goods_tag"))) {
            helper.setVisible(R.id.label, true);
            helper.setText(R.id.label, item.optString("goods_tag"));

        } else {
            helper.setVisible(R.id.label, false);
        }

        // The null branch below handles a colour string that parseColor cannot read.
        Integer color = ShopHelper.parseColor(item.optString("goods_tag_color"));


        // mutate keeps one cell's colour from changing the drawable shared by other cells; the
        // cast needs the label background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.label).getBackground().mutate();
        if (color != null) {
            drawable.setColor(color);
            helper.getView(R.id.label).setBackground(drawable);
        } else {
            // Without a valid colour, the background goes back to the default, so a recycled cell
            // drops its previous colour.
            helper.getView(R.id.label).setBackgroundResource(R.drawable.label_bg);
        }
        FlexboxLayout layout = helper.getView(R.id.tagLayout);
        // Tags are cleared on each bind because cells are reused; the own-shop tag comes first,
        // then the trade type, then the promotion label.
        layout.removeAllViews();

        if (item.optInt("is_own_shop") == 1) {
            layout.addView(ShopHelper.createOwnShopTags(mContext, "自营"));
        }

        if (!ShopHelper.isEmpty(item.optString("trade_type"))) {
            layout.addView(ShopHelper.createOwnShopTags(mContext, item.optString("trade_type")));
        }

        JSONObject pr = item.optJSONObject("promotion_info");
        if (pr != null) {
            // The promotion tag is added whenever promotion_info exists, even if its label is
            // empty.
            layout.addView(ShopHelper.createGoodsTags(mContext, pr.optString("goods_promo_label")));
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
                    GoodsModule module = new GoodsModule();
                    module.addMatchCart(map);
                    if (callback != null) {
                        // Reports the unit price and a quantity of 1; optDouble gives NaN when the
                        // price is missing or not numeric.
                        callback.add(item.optDouble("goods_promotion_price"), 1);
                    }
                } else {
                    ShopHelper.goLogin(mContext);
                }
            }
        });
    }
}
