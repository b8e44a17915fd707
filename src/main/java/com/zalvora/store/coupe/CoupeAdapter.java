/*
 * Binds coupon rows from JSON objects into a RecyclerView list and wires each row's buttons. The
 * adapter's convert fills one recycled row per call and picks one of two layouts: one for objects
 * whose coupon_type is "1", and one for all others. A click on the used button either opens
 * BuyStep1Activity, or opens a URL or a global click target and then fires doneCallback. A
 * transfer popup that reports success removes the row from mData and renumbers the rows below it.
 * The type field, fixed at construction, chooses the icon and tint of rows that have no
 * receive_tag.
 */
package com.zalvora.store.coupe;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.bargain.DoneCallback;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * Row adapter over JSON objects, inflating R.layout.coupe_item for each row. Because rows are
 * recycled, every branch of convert sets visibility, text, listeners and tints again so that state
 * from an earlier item does not show on a new one.
 */
public class CoupeAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * List mode read by the switch blocks in convert when an item has no receive_tag. Cases 1, 2
     * and 3 are handled. Any other value, including the 0 left by the one-argument constructor,
     * matches no case, so the used button, icon and backgrounds keep what the view last showed.
     */
    int type;
    /**
     * Optional listener, called with null after a used-button click in the layout for items whose
     * coupon_type is not "1". It may stay null; the click handler checks before calling.
     */
    DoneCallback doneCallback;

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    /**
     * Delegates to the one-argument constructor for the layout and data, then records the list
     * mode.
     */
    public CoupeAdapter(List<JSONObject> data, int type) {
        this(data);
        this.type = type;
    }

    /**
     * Leaves type at 0, so no type case in convert applies to rows built by this adapter.
     */
    public CoupeAdapter(List<JSONObject> data) {
        super(R.layout.coupe_item,data);
    }

    /**
     * Fills one row. BaseQuickAdapter's setGone(id, true) makes a view VISIBLE and setGone(id,
     * false) makes it GONE. Both branches follow the same order: price and limit, title and date,
     * the description toggle, the tag and its color, the row's state icon and tints, and finally
     * the used button.
     */
    @Override
    protected void convert(BaseViewHolder helper,JSONObject item) {

        // optString returns an empty string for a missing key, so items without coupon_type take
        // the second branch.
        String couponType = item.optString("coupon_type");
        View bottomLayout = helper.getView(R.id.bottomLayout);
        // Read before the branch but used only in type case 1 of the second branch, where a value
        // of 1 shows the icon_zhuan transfer icon.
        int isTurnAdd = item.optInt("is_turn_add");
        // Matches only the exact string "1". Any other value, including "01" or an empty string,
        // takes the layout in the else branch.
        if(!ShopHelper.isEmpty(couponType) && couponType.equals("1")) {
            // The bottom strip is hidden here and shown again at the start of the other branch, so
            // a recycled view gets the right state either way.
            bottomLayout.setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.voucher_price)).setText(transPrice(item.optString("voucher_price")));
            // A missing limit makes optDouble return NaN, and (int)NaN is 0, which selects the
            // coupe_any text. A fractional limit is truncated, so 99.9 shows as 99.
            int voucherLimit = (int)item.optDouble("voucher_limit");
            // With a limit of 50, the coupe_manjian format string receives the currency symbol
            // followed by "50" as its argument.
            helper.setText(R.id.voucher_desc,voucherLimit==0?mContext.getString(R.string.coupe_any) : String.format(mContext.getString(R.string.coupe_manjian),ShopHelper.getSymbol()+voucherLimit));
            helper.setText(R.id.voucher_title,item.optString("coupon_name"));
            // The start and end strings are joined by a fixed separator character in this branch.
            // The other branch reads a single prebuilt voucher_date_str instead.
            helper.setText(R.id.voucherDate,item.optString("start_validity_time_str")+"至"+item.optString("end_validity_time_str"));
            // The arrow and the expand toggle are only set up when there is description text. The
            // else branch clears both, so a recycled row does not keep the previous item's
            // listener.
            if (!ShopHelper.isEmpty(item.optString("voucher_desc"))) {
                ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_down, 0);
                helper.setText(R.id.voucher_type_desc, item.optString("voucher_desc"));
                helper.setOnClickListener(R.id.voucher_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the description between GONE and VISIBLE on each tap and swaps the
                        // arrow between coupe_up and coupe_down to match. The divider is hidden in
                        // both states.
                        if(helper.getView(R.id.voucher_type_desc).getVisibility()==View.GONE) {
                            helper.setGone(R.id.voucher_type_desc, true);
                            helper.setGone(R.id.divider, false);
                            ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_up, 0);
                        } else {
                            helper.setGone(R.id.voucher_type_desc, false);
                            helper.setGone(R.id.divider, false);
                            ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_down, 0);
                        }
                    }
                });
            } else {
                ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                helper.setText(R.id.voucher_type_desc,"");
                // A null listener removes any toggle left over from an earlier item bound to this
                // view.
                helper.setOnClickListener(R.id.voucher_type, null);
            }

            // In this branch the tag text comes from is_give, not from store_tag.
            String storeTag = item.optString("is_give");
            TextView tag = helper.getView(R.id.voucher_tag);

            // Hidden first; the empty check below decides the final visibility.
            tag.setVisibility(View.GONE);

            int color =  ShopHelper.parseColor("#ffb000");
            // The tag's background is assumed to be a GradientDrawable; any other background type
            // would make this cast throw. It is filled with the fixed color #ffb000.
            GradientDrawable myGrad = (GradientDrawable)tag.getBackground();
            myGrad.setColor(color);
            tag.setBackground(myGrad);

            int colorDivider =  ShopHelper.parseColor("#ffb000");
            ImageView imageView = helper.getView(R.id.divider);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.dash));
            // MULTIPLY combines the dash image with the tint color, so light pixels take the tint
            // and dark pixels stay dark.
            imageView.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

            // With no tag, the title is laid out right of verticalDash and the date is aligned to
            // the title. With a tag, both attach to the tag instead.
            if (ShopHelper.isEmpty(storeTag)) {
                helper.setText(R.id.voucher_tag,"");
                helper.setGone(R.id.voucher_tag,false);

                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucher_title).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF,R.id.verticalDash);
                helper.getView(R.id.voucher_title).setLayoutParams(params);

                params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucherDate).getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.voucher_title);
                helper.getView(R.id.voucherDate).setLayoutParams(params);
            } else {
                // Shows the tag and sets its text, then moves the title to the right of the tag.
                helper.setGone(R.id.voucher_tag,true);
                helper.setText(R.id.voucher_tag, storeTag);

                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucher_title).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF,R.id.voucher_tag);
                helper.getView(R.id.voucher_title).setLayoutParams(params);

                params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucherDate).getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.voucher_tag);
                helper.getView(R.id.voucherDate).setLayoutParams(params);
            }
            // In this branch the type label is cleared, so only the arrow icon can appear on it.
            helper.setText(R.id.voucher_type,"");

            // A true receive_tag takes priority over type. It shows the coupe_picked icon and the
            // used button, removes the icon's click listener, and tints the backgrounds with the
            // fixed color.
            if(item.optBoolean("receive_tag")) {
                helper.setGone(R.id.used,true);
                helper.setGone(R.id.icon,true);
                helper.setImageResource(R.id.icon,R.mipmap.coupe_picked);
                helper.getView(R.id.icon).setOnClickListener(null);

                ImageView imageView2 = helper.getView(R.id.topImage);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.coupe_bg_top_new));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);

                imageView2 = helper.getView(R.id.bottomImage);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.coupe_bg_bottom));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);

                imageView2 = helper.getView(R.id.verticalDash);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.vertical_dash));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);
            } else {
                // Only consulted when receive_tag is false. Cases 3 and 2 hide the used button,
                // show a state icon and tint the backgrounds with 0xfffafafa. Case 1 shows the
                // button, hides the icon and keeps the fixed color.
                switch (type) {
                    case 3:
                        helper.setGone(R.id.used, false);
                        helper.setGone(R.id.icon, true);
                        helper.setImageResource(R.id.icon, R.mipmap.yishiyong);

                        ImageView imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top_new));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);
                        break;
                    // Unlike case 1 of the other branch, this case sets no click listener on the
                    // icon.
                    case 1:
                        helper.setGone(R.id.used, true);
                        helper.setGone(R.id.icon, false);

                        imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top_new));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);
                        break;
                    case 2:
                        helper.setGone(R.id.used, false);
                        helper.setGone(R.id.icon, true);
                        helper.setImageResource(R.id.icon, R.mipmap.yiguoqi);

                        imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top_new));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);
                        break;
                }
            }
            // Resets the used button in this branch: not activated, enabled, with fixed label
            // text. Visibility was already set by the receive_tag or type logic above.
            helper.getView(R.id.used).setActivated(false);
            helper.setGone(R.id.voucher_type_desc,false);
            helper.setGone(R.id.divider,false);
            helper.setText(R.id.used,"去使用");
            helper.getView(R.id.used).setEnabled(true);

            // Captures this row's item, so each click reads the JSON object that was bound most
            // recently.
            helper.setOnClickListener(R.id.used, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // start_validity_time is in seconds and is scaled to milliseconds before the
                    // comparison. For example, 1700000000 becomes 1700000000000. A missing value
                    // reads as 0, so the check passes.
                    if(System.currentTimeMillis()<(item.optLong("start_validity_time")*1000)) {
                        ShopHelper.showMessage(mContext,"未到有效期");
                        return;
                    }
                    // Items with is_dis equal to 1 are refused, with a message, for any user level
                    // other than 0.
                    int user_level = MainApplication.getInstance().getUserlevel();
                    if(item.optInt("is_dis")==1 && user_level!=0) {
                        ShopHelper.showMessage(mContext,"不支持分销商品");
                        return;
                    }

                    // Opens BuyStep1Activity for a single goods id, passing this coupon's
                    // voucher_id as use_vouchers.
                    Intent intent = new Intent(mContext, BuyStep1Activity.class);
                    intent.putExtra("goods_id",item.optString("goods_id"));
                    intent.putExtra("g_crosstype","0");
                    // Built from the goods id and a fixed suffix; goods_id "88" gives "88|1".
                    intent.putExtra("cart_id",item.optString("goods_id")+"|1");
                    intent.putExtra("use_vouchers", item.optString("voucher_id"));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Layout for every item whose coupon_type is not "1". Title, date, tag text and tag
            // color come from other JSON keys than in the first branch.
            bottomLayout.setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.voucher_price)).setText(transPrice(item.optString("voucher_price")));
            int voucherLimit = (int)item.optDouble("voucher_limit");
            helper.setText(R.id.voucher_desc,voucherLimit==0?mContext.getString(R.string.coupe_any) : String.format(mContext.getString(R.string.coupe_manjian),ShopHelper.getSymbol()+voucherLimit));
            // Reads voucher_title here, where the first branch reads coupon_name.
            helper.setText(R.id.voucher_title,item.optString("voucher_title"));
            helper.setText(R.id.voucherDate,item.optString("voucher_date_str"));
            if (!ShopHelper.isEmpty(item.optString("voucher_desc"))) {
                ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_down, 0);
                helper.setText(R.id.voucher_type_desc, item.optString("voucher_desc"));
                helper.setOnClickListener(R.id.voucher_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(helper.getView(R.id.voucher_type_desc).getVisibility()==View.GONE) {
                            helper.setGone(R.id.voucher_type_desc, true);
                            helper.setGone(R.id.divider, false);
                            ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_up, 0);
                        } else {
                            helper.setGone(R.id.voucher_type_desc, false);
                            helper.setGone(R.id.divider, false);
                            ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.coupe_down, 0);
                        }
                    }
                });
            } else {
                ((TextView) helper.getView(R.id.voucher_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                helper.setText(R.id.voucher_type_desc,"");
                helper.setOnClickListener(R.id.voucher_type, null);
            }

            // The tag text comes from store_tag in this branch.
            String storeTag = item.optString("store_tag");
            TextView tag = helper.getView(R.id.voucher_tag);

            // The color is taken from the item's voucher_t_color through ShopHelper.parseColor.
            int color =  ShopHelper.parseColor(item.optString("voucher_t_color"));
            // mutate() gives this view its own drawable state. Without it, setting the color could
            // change other views that share the same background resource.
            GradientDrawable myGrad = (GradientDrawable)tag.getBackground().mutate();
            myGrad.setColor(color);
            tag.setBackground(myGrad);

            int colorDivider =  ShopHelper.parseColor(item.optString("voucher_t_color"));
            ImageView imageView = helper.getView(R.id.divider);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.dash));
            imageView.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

            if (ShopHelper.isEmpty(storeTag)) {
                helper.setText(R.id.voucher_tag,"");
                helper.setGone(R.id.voucher_tag,false);

                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucher_title).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF,R.id.verticalDash);
                helper.getView(R.id.voucher_title).setLayoutParams(params);

                params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucherDate).getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.voucher_title);
                helper.getView(R.id.voucherDate).setLayoutParams(params);
            } else {
                helper.setGone(R.id.voucher_tag,true);
                helper.setText(R.id.voucher_tag, storeTag);

                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucher_title).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF,R.id.voucher_tag);
                helper.getView(R.id.voucher_title).setLayoutParams(params);

                params =  (RelativeLayout.LayoutParams)helper.getView(R.id.voucherDate).getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.voucher_tag);
                helper.getView(R.id.voucherDate).setLayoutParams(params);
            }
            // Unlike the first branch, the type label shows join_type_str next to any arrow icon.
            helper.setText(R.id.voucher_type, item.optString("join_type_str"));

            // Same precedence as the first branch, except that it uses the coupe_bg_top image and
            // this item's own color.
            if(item.optBoolean("receive_tag")) {
                helper.setGone(R.id.used,true);
                helper.setGone(R.id.icon,true);
                helper.setImageResource(R.id.icon,R.mipmap.coupe_picked);
                helper.getView(R.id.icon).setOnClickListener(null);

                ImageView imageView2 = helper.getView(R.id.topImage);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.coupe_bg_top));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);

                imageView2 = helper.getView(R.id.bottomImage);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.coupe_bg_bottom));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);

                imageView2 = helper.getView(R.id.verticalDash);
                imageView2.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.vertical_dash));
                imageView2.setColorFilter(colorDivider,PorterDuff.Mode.MULTIPLY);
            } else {
                switch (type) {
                    case 3:
                        helper.setGone(R.id.used, false);
                        helper.setGone(R.id.icon, true);
                        helper.setImageResource(R.id.icon, R.mipmap.yishiyong);

                        ImageView imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);
                        break;
                    case 1:
                        helper.setGone(R.id.used, true);
                        // The transfer icon shows only when is_turn_add is 1. Either way the icon
                        // gets a click listener, but a hidden view receives no taps.
                        if(isTurnAdd==1) {
                            helper.setGone(R.id.icon, true);
                            helper.setImageResource(R.id.icon, R.mipmap.icon_zhuan);
                        } else {
                            helper.setGone(R.id.icon, false);
                        }
                        // Opens the transfer popup for this voucher. The success listener is
                        // registered before the popup is shown.
                        helper.getView(R.id.icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CoupeZhuanFloat reports success through the listener set below,
                                // which updates the list.
                                CoupeZhuanFloat czf = new CoupeZhuanFloat(mContext);
                                czf.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        ShopHelper.showMessage(mContext,"转赠成功");
                                        // The position is read when success is reported, not when
                                        // the row was bound, so earlier removals are already
                                        // counted.
                                        int position = helper.getAdapterPosition();
                                        // The item is removed from mData before notifyItemRemoved,
                                        // so the adapter's count already matches the animation.
                                        mData.remove(position);

                                        notifyItemRemoved(position);
                                        if (position != mData.size()) { // 如果移除的是最后一个，忽略
                                            // Rebinds the rows that moved up so their listeners
                                            // see their new positions. With 5 rows and position 1
                                            // removed, rows 1 to 3 are refreshed.
                                            notifyItemRangeChanged(position, mData.size() - position);
                                        }
                                    }
                                });
                                // Passes the template id and the voucher id;
                                // setAdjustInputMethod(true) is applied before showPopupWindow.
                                czf.init(item.optString("voucher_t_id"),item.optString("voucher_id"));
                                czf.setAdjustInputMethod(true);
                                czf.showPopupWindow();
                            }
                        });

                        imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(colorDivider, PorterDuff.Mode.MULTIPLY);
                        break;
                    case 2:
                        helper.setGone(R.id.used, false);
                        helper.setGone(R.id.icon, true);
                        helper.setImageResource(R.id.icon, R.mipmap.yiguoqi);

                        imageView2 = helper.getView(R.id.topImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_top));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.bottomImage);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.coupe_bg_bottom));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);

                        imageView2 = helper.getView(R.id.verticalDash);
                        imageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.vertical_dash));
                        imageView2.setColorFilter(0xfffafafa, PorterDuff.Mode.MULTIPLY);
                        break;
                }
            }
            helper.setGone(R.id.voucher_type_desc,false);
            helper.setGone(R.id.divider,false);
            // Declared final so the click listener below can read it. It drives the button's
            // enabled state and the choice of click target.
            final boolean enable = item.optBoolean("enable");
            helper.setText(R.id.used,item.optString("enable_str"));
            helper.getView(R.id.used).setEnabled(enable);
            if(enable) {
                // An enabled button is activated, with style_text_color, only when voucher_id is
                // present and non-empty. Otherwise it is drawn with white text.
                if (item.has("voucher_id") && !ShopHelper.isEmpty(item.optString("voucher_id"))) {
                    helper.getView(R.id.used).setActivated(true);
                    helper.setTextColor(R.id.used, ContextCompat.getColor(mContext, R.color.style_text_color));
                } else {
                    helper.getView(R.id.used).setActivated(false);
                    helper.setTextColor(R.id.used, ContextCompat.getColor(mContext,R.color.app_white));
                }
            } else {
                helper.setTextColor(R.id.used, ContextCompat.getColor(mContext,R.color.app_white));
            }

            // Both paths end by calling doneCallback if one is set.
            helper.setOnClickListener(R.id.used, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The URL is opened only when the item is enabled and has a non-empty url.
                    // "&from_search=1" is appended to the text as given.
                    if(enable && !ShopHelper.isEmpty(item.optString("url"))) {
                        ShopHelper.showUrl(mContext,item.optString("url")+"&from_search=1");
                    } else {
                        // Fallback for disabled items or items without a URL: the "coupon" target
                        // is called with the template id.
                        ShopHelper.globalClick(mContext,"coupon",item.optString("voucher_t_id"));
                    }

                    if(doneCallback!=null) {
                        doneCallback.done(null);
                    }
                }
            });
        }

    }

    /**
     * Prefixes the price with the currency symbol and shrinks only the symbol. For a one-character
     * symbol and price "20", the result is three characters long and its first character is drawn
     * at 70% size.
     */
    private SpannableString transPrice(String price) {
        String priceString = ShopHelper.getSymbol()+price;
        SpannableString ss = new SpannableString(priceString);

        // The span covers characters 0 up to the symbol's length. SPAN_INCLUSIVE_EXCLUSIVE means
        // text inserted at its start would also be shrunk, but text inserted at its end would not.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, ShopHelper.getSymbol().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }
}
