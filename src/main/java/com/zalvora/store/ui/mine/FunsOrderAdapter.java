/*
 * Renders each JSON record into the view_funs_order_item row in one of two shapes, chosen by the
 * shared type field. Type 4 rows are refund records: one product, the refund amount and the
 * deducted commission. Other rows are orders, whose goods list shows either as one product or as a
 * strip of thumbnails. The owning fragment sets type through the constructor and setType. Because
 * convert reads the field at bind time, a change affects every row bound afterwards, not only new
 * ones.
 */
package com.zalvora.store.ui.mine;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunsOrderAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Row shape selector: 4 picks the refund layout and labels, and any other value picks the
     * order layout.
     */
    int type;

    public FunsOrderAdapter(@Nullable List<JSONObject> data, int ntype) {
        super(R.layout.view_funs_order_item, data);
        type = ntype;
    }

    public void setType(int ntype){
        type = ntype;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {

        // llLayout is resized in both branches below, because a recycled row may last have been
        // bound in the other shape.
        final View layout = helper.getView(R.id.llLayout);
        if (type == 4){
            helper.setText(R.id.orderId, "售后单号：" + item.optString("refund_sn"));
            helper.setText(R.id.orderState, item.optString("state_msg"));
            // add_time is in seconds, so it is multiplied by 1000 to get the milliseconds
            // TimeUtil.getDate takes; for example, 86400 becomes 86,400,000.
            helper.setText(R.id.orderTime,
                    TimeUtil.getDate(item.optLong("add_time") * 1000));
            // An absent or empty commission_deduct shows as the currency symbol followed by 0.00,
            // so the row never shows a bare symbol.
            if (ShopHelper.isEmpty(item.optString("commission_deduct"))){
                helper.setText(R.id.earnings,
                        ShopHelper.getSymbol() + "0.00");
            }else{
                helper.setText(R.id.earnings,
                        ShopHelper.getSymbol() + item.optString("commission_deduct"));
            }

            helper.setText(R.id.price,
                    ShopHelper.getSymbol() + item.optString("refund_amount"));

            // setGone with true shows a view and with false hides it, so refund rows always use
            // the single-product block.
            helper.setGone(R.id.goodsLayout, true);
            helper.setGone(R.id.multyGoodsLayout, false);
            helper.setText(R.id.goodsName, item.optString("goods_name"));

             SimpleDraweeView draweeView = helper.getView(R.id.image);
             draweeView.setImageURI(item.optString("goods_image"));
            helper.setText(R.id.storeName, "所属店铺：" + item.optString("store_name"));
            helper.setText(R.id.orderCount, "数量：" + item.optString("goods_num"));

            // The secondary order number line is shown only on refund rows, and the order branch
            // hides it again for recycled rows.
            helper.setGone(R.id.orderSn, true);
            helper.setText(R.id.orderSn, getSpan("所属单号：", item.optString("order_sn")));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Refund rows are 70dp tall against 60dp for order rows.
            layoutParams.height = ShopHelper.dp2px(70);
            layout.setLayoutParams(layoutParams);
            helper.setText(R.id.priceLable, "退款金额");
            helper.setText(R.id.earningsLable, "退款扣除金额");
        }else{

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = ShopHelper.dp2px(60);
            layout.setLayoutParams(layoutParams);

            helper.setGone(R.id.orderSn, false);

            JSONArray goodsArray = item.optJSONArray("order_goods_list");
            // An order without order_goods_list is treated as an order with no goods.
            if (goodsArray == null) goodsArray = new JSONArray();
            int size = goodsArray.length();
            // Exactly one goods entry uses the single-product block, while zero or several use the
            // thumbnail strip, so an order with no goods shows an empty strip.
            if (size == 1) {
                JSONObject goodsItem = goodsArray.optJSONObject(0);
                helper.setGone(R.id.goodsLayout, true);
                helper.setGone(R.id.multyGoodsLayout, false);
                helper.setText(R.id.goodsName, goodsItem.optString("goods_name"));

                SimpleDraweeView draweeView = helper.getView(R.id.image);
                draweeView.setImageURI(goodsItem.optString("goods_image"));

                helper.setText(R.id.orderCount, "数量：" + goodsItem.optString("goods_num"));
            } else {
                helper.setGone(R.id.goodsLayout, false);
                helper.setGone(R.id.multyGoodsLayout, true);
                LinearLayout goodsLinear = helper.getView(R.id.goodsLinear);
                // Clearing the strip first stops thumbnails from a previously bound order piling
                // up in a recycled row.
                goodsLinear.removeAllViews();
                for (int i = 0; i < size; i++) {
                    JSONObject goodsItem = goodsArray.optJSONObject(i);
                    SimpleDraweeView goodsImage = new SimpleDraweeView(mContext);
                    // Each thumbnail is 70dp square with a 10dp gap on its right.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ShopHelper.dp2px(70), ShopHelper.dp2px(70));
                    layoutParams1.rightMargin = ShopHelper.dp2px(10);
                    goodsImage.setImageURI(goodsItem.optString("goods_image"));
                    goodsLinear.addView(goodsImage, layoutParams1);
                }
            }
            helper.setText(R.id.storeName, "所属店铺：" + item.optString("store_name"));
            helper.setText(R.id.orderId, "订单编号：" + item.optString("order_sn"));
            helper.setText(R.id.orderState, item.optString("order_state_msg"));
            helper.setText(R.id.orderTime,
                    TimeUtil.getDate(item.optLong("add_time") * 1000));
            helper.setText(R.id.earnings,
                    ShopHelper.getSymbol() + item.optString("commission"));
            helper.setText(R.id.price,
                    ShopHelper.getSymbol() + item.optString("order_amount"));
        }
    }

    /**
     * Returns first plus second with only the first part coloured cl_333333; for a five-character
     * prefix the span covers indices 0 up to 5. With INCLUSIVE_EXCLUSIVE, text inserted at the
     * start would take the colour, but text added at the prefix's end would not.
     */
    private SpannableString getSpan(String first, String second) {
        int firstCount = first.length();
        String text = first + second;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cl_333333)), 0,
                firstCount,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
