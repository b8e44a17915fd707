/*
 * Full-screen popup for picking a quantity before adding goods to the cart or buying them at once.
 * init binds the goods data, sets the minimum order from promotion_min_num, and wires the confirm
 * button, whose action depends on type. Type 1 adds to the cart. Type 2 opens the auth dialog when
 * nend_auth is set, or else starts BuyStep1Activity with a goods_id|quantity cart string.
 * setUnitPrice stores tiered prices and sets the first tier as the quantity minimum.
 * showPopupWindow resets the quantity to the current minimum each time the popup opens.
 */
package com.zalvora.store.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.base.zalvora.widget.BYQuantityView;
import com.base.baiyang.widget.BaseFullScreenFloat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCartFloat extends BaseFullScreenFloat {
    /**
     * Tier thresholds in the order the JSON array gives them; getIntegerKey scans from the end, so
     * it relies on ascending order.
     */
    List<Integer> minNumList = null;
    /**
     * Maps each threshold to its price; a repeated min_num keeps the last price, while the list
     * holds it twice.
     */
    Map<Integer, Double> priceMap = null;
    /**
     * 1 adds to the cart and 2 buys at once; any other value makes the confirm button do nothing.
     */
    int type;
    /**
     * Set by init and null until then, which showPopupWindow checks.
     */
    BYQuantityView quantityView;
    Callback callback;
    boolean nend_auth;

    public boolean isNend_auth() {
        return nend_auth;
    }

    public void setNend_auth(boolean nend_auth) {
        this.nend_auth = nend_auth;
    }

    public AddCartFloat(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_add_cart_float);
    }

    /**
     * Each call discards the earlier tiers. The quantity view is looked up locally rather than
     * read from the field, so this works before init; with a first min_num of 5 the label gets the
     * suffix "(5件起购)".
     */
    public void setUnitPrice(JSONArray arrays) {
        minNumList = new ArrayList<>();
        priceMap = new HashMap<>();
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = arrays.optJSONObject(i);
            int min_num = object.optInt("min_num");
            double price = object.optDouble("price");
            minNumList.add(min_num);
            priceMap.put(min_num, price);
        }
        View content = getContentView();
        TextView amount = content.findViewById(R.id.amount);
        BYQuantityView quantityView = content.findViewById(R.id.quantity);

        if (minNumList.size() > 0) {
            String st = "(" + String.valueOf(minNumList.get(0)) + "件起购)";
            quantityView.setMinLimit(minNumList.get(0));
            String cntent = "采购数量  " + st;
            SpannableString spannableString = new SpannableString(cntent);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            // Only the parenthesised suffix is greyed; it appears once in the text, so indexOf
            // finds its start.
            spannableString.setSpan(foregroundColorSpan, cntent.indexOf(st), cntent.indexOf(st) + st.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            amount.setText(spannableString);
        }
    }

    /**
     * Returns the largest threshold not above toCompare, or 0 when there are no tiers or none
     * fits. Example: with thresholds [1, 10, 50], 12 gives 10 and 0 gives 0.
     */
    private Integer getIntegerKey(int toCompare) {
        if (minNumList != null) {

            for (int index = minNumList.size() - 1; index >= 0; index--) {
                int min_num = minNumList.get(index);
                if (toCompare >= min_num) {
                    return min_num;
                }
            }
        }
        return 0;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (quantityView != null) {
            // Each time the popup opens, the quantity goes back to the minimum, discarding the
            // previous choice.
            quantityView.setQuantity(quantityView.getMinLimit());
        }
    }

    public void init(final GoodsInfoBean bean, String image) {
        final View content = getContentView();
        quantityView = content.findViewById(R.id.quantity);
        ImageView close = content.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView amountDing = content.findViewById(R.id.amountDing);
        // A non-numeric promotion_min_num makes parseInt throw, which is caught here; an empty or
        // invalid value leaves the minimum unchanged.
        try {
            if (!ShopHelper.isEmpty(bean.getPromotion_min_num())) {
                int min = Integer.parseInt(bean.getPromotion_min_num());
                // Example: "3" shows the label "(3件起订)" and sets the minimum to 3; "1" or "0" sets
                // the minimum to 1 and hides the label.
                if (min > 1) {
                    amountDing.setVisibility(View.VISIBLE);
                    amountDing.setText("(" + min + "件起订)");
                    quantityView.setMinLimit(min);
                } else {
                    quantityView.setMinLimit(1);
                    amountDing.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView goodsImage = content.findViewById(R.id.goodsImage);
        TextView goodsName = content.findViewById(R.id.goodsName);
        TextView goodsPrice = content.findViewById(R.id.goodsPrice);
        final TextView perform = content.findViewById(R.id.perform);
        // Every quantity the view reports through done is forwarded to the outer Callback, if one
        // is set.
        quantityView.setCallback(new BYQuantityView.Callback() {
            @Override
            public void done(int int_number) {
                if (callback != null) {
                    callback.changeQuantity(int_number);
                }
            }
        });
        // The quantity view's next action works as a tap on the confirm button.
        quantityView.setNextOpration(new BYQuantityView.NextOpration() {
            @Override
            public void next() {
                perform.performClick();
            }
        });
        // The upper bound is fixed at 9999 whatever the tiers are.
        quantityView.setLimit(9999);
        ShopHelper.loadImage(goodsImage, image);
        goodsName.setText(bean.getGoods_name());
        // The promotion price is shown whenever it is non-empty.
        if (ShopHelper.isEmpty(bean.getPromotion_price())) {
            goodsPrice.setText(ShopHelper.getSymbol() + bean.getGoods_price());
        } else {
            goodsPrice.setText(ShopHelper.getSymbol() + bean.getPromotion_price());
        }
        perform.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (type == 1) {
                                               // The quantity is read at tap time, not when the
                                               // popup opened.
                                               ShopHelper.addCart(getContext(), MainApplication.getInstance(), bean.getGoods_id(), quantityView.getQuantity());
                                               dismiss();
                                           } else if (type == 2) {
                                               // When auth is needed, the popup closes and the auth
                                               // dialog opens instead of checkout.
                                               if (nend_auth) {//需要认证
                                                   dismiss();
                                                   ShopHelper.showAuthDialog(getContext());
                                                   return;
                                               }
                                               Intent intent = new Intent(getContext(), BuyStep1Activity.class);
                                               intent.putExtra("is_fcode", "0");
                                               intent.putExtra("isPrescription", "false");
                                               intent.putExtra("ifcart", 0);
                                               intent.putExtra("is_bag", bean.getIs_upgrade_giftbag() == 1);
                                               if ("1".equals(bean.getPintuan_promotion())) {
                                                   intent.putExtra("isGroup", "1");
                                               }
                                               intent.putExtra("goods_id", bean.getGoods_id());
                                               intent.putExtra("g_crosstype", bean.getGoods_crosstype());
                                               // Example: goods_id 123 with quantity 4 gives
                                               // "123|4".
                                               String cart = bean.getGoods_id() + "|" + quantityView.getQuantity();

                                               intent.putExtra("cart_id", cart);
                                               getContext().startActivity(intent);
                                               dismiss();
                                           }
                                       }
                                   }
        );
    }

    /**
     * Receives each quantity change the quantity view reports.
     */
    public interface Callback {
        void changeQuantity(int quantity);
    }
}
