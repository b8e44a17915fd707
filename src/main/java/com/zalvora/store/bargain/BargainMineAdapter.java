/*
 * Binds one of the user's own bargains to a row: image, title, original price, the amount already
 * cut, the current price, a countdown, a state label and two action buttons. A bargain counts as
 * finished when str_finish_time is before str_now_time, no cuts remain, or status is 1, 2 or 3.
 * Finished rows hide the countdown and open a progress view; active rows run the countdown and
 * offer to continue. The status button takes its text from a string array indexed by status, and
 * its tap leads to checkout or to order details.
 */
package com.zalvora.store.bargain;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.ui.mine.OrderDetailsActivity;
import com.zalvora.store.ui.type.BuyStep1Activity;
import com.base.baiyang.widget.TimeCountView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BargainMineAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public BargainMineAdapter(List<JSONObject> list) {
        super(R.layout.bargain_mine_item, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JSONObject item) {
        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        helper.setText(R.id.title, item.optString("goods_name"));
        helper.setText(R.id.originPrice, mContext.getString(R.string.originPrice) + ShopHelper.getSymbol() + item.optString("goods_price"));
        // The amount already cut is goods_price minus real_time_price, rounded to two places. For
        // example, 99.00 minus 75.5 shows 23.50. A missing price reads as NaN and is printed as
        // NaN.
        double value = item.optDouble("goods_price") - item.optDouble("real_time_price");
        helper.setText(R.id.bargainPrice, ShopHelper.getSymbol() + String.format("%.2f", value));
        helper.setText(R.id.nowPrice, ShopHelper.getSymbol() + item.optString("real_time_price"));

        final TimeCountView timeCountView = (TimeCountView) helper.getView(R.id.timeCountView);
        // Both times come from the server, so the countdown compares them with each other rather
        // than with the device clock.
        long time = item.optLong("str_finish_time");
        long now = item.optLong("str_now_time");
        final int status = item.optInt("status");
        boolean finish = true;//砍价是否已结束
        // optInt returns 0 for a missing left_able_num, so such a row also counts as finished. A
        // finish time of 500 against a now time of 800 ends the bargain even at status 0.
        if (time < now || item.optInt("left_able_num") == 0 || status == 1 || status == 2 || status == 3) {
            timeCountView.setVisibility(View.GONE);
            // The countdown callback is replaced with an empty one, so a finish signal reaching
            // this recycled view cannot rewrite this row's label.
            timeCountView.setCallback(new TimeCountView.Callback() {
                @Override
                public void finish() {
                }
            });
            helper.getView(R.id.label).setActivated(false);
            // Shows the success text when no cuts remain or status is 1. Any other finished case,
            // such as an expired time at status 0, shows the ended text.
            if (item.optInt("left_able_num") == 0 || status == 1) {
                helper.setText(R.id.label, "砍价成功");
            } else {
                helper.setText(R.id.label, "已结束");
            }
            helper.setText(R.id.bargainOption, "查看进度");
            helper.setGone(R.id.bargainOption, false);
            helper.setOnClickListener(R.id.bargainOption, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress view receives only goods_info, without the continue flag that
                    // active rows add.
                    BargainFloat _float = new BargainFloat(mContext);
                    JSONObject _data = new JSONObject();
                    try {
                        _data.put("goods_info", item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    _float.init(_data);
                    _float.showPopupWindow();
                }
            });
        } else {
            // The countdown length is the server difference in the server's own units. For
            // example, a finish time of 1000 and a now time of 400 give 600.
            timeCountView.setTime(time - now);
            timeCountView.setVisibility(View.VISIBLE);
            timeCountView.setCallback(new TimeCountView.Callback() {
                @Override
                public void finish() {
                    timeCountView.setVisibility(View.GONE);
                    helper.getView(R.id.label).setActivated(false);
                    helper.setText(R.id.label, "已结束");
                    helper.setText(R.id.bargainOption, "查看进度");
                }
            });
            timeCountView.start();
            helper.getView(R.id.label).setActivated(true);
            helper.setText(R.id.label, "后结束");
            helper.setText(R.id.bargainOption, "继续砍价");
            helper.setGone(R.id.bargainOption, true);
            helper.setOnClickListener(R.id.bargainOption, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BargainFloat _float = new BargainFloat(mContext);
                    JSONObject _data = new JSONObject();
                    try {
                        _data.put("goods_info", item);
                        _data.put("continue", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    _float.init(_data);
                    _float.showPopupWindow();
                }
            });
            // Only this branch clears finish. The _finished copy below is fixed at bind time and
            // does not change when the countdown later ends.
            finish = false;
        }
        final boolean _finished = finish;

        TextView statusView = (TextView) helper.getView(R.id.statusOption);
        // Status indexes the bargainStatus array directly, so it must stay within the array's
        // range.
        String[] arr = mContext.getResources().getStringArray(R.array.bargainStatus);
        // Status 3 is shown inactive but tappable, status 2 active but disabled, and every other
        // status active and enabled.
        if (status == 3) {
            statusView.setActivated(false);
            statusView.setEnabled(true);
        } else if (status == 2) {
            statusView.setActivated(true);
            // A disabled view does not deliver clicks, so status 2 never reaches the click switch
            // below.
            statusView.setEnabled(false);
        } else {
            statusView.setActivated(true);
            statusView.setEnabled(true);
        }
        statusView.setText(arr[status]);

        helper.setOnClickListener(R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Statuses 0 and 1 lead to checkout. Every other status opens order details for
                // order_id.
                switch (status) {
                    case 0: {
                        if (_finished) {
                            // All three checkout paths put the same extras: is_fcode false, ifcart
                            // 0, and a cart_id of goods_id, a bar and 1, so goods 123 gives 123|1.
                            Intent intent = new Intent(mContext, BuyStep1Activity.class);
                            intent.putExtra("is_fcode", false);
                            intent.putExtra("ifcart", 0);
                            intent.putExtra("goods_id", item.optString("goods_id"));
                            intent.putExtra("bargain_goods_id", item.optString("bargain_goods_id"));
                            intent.putExtra("g_crosstype", item.optString("g_crosstype"));
                            intent.putExtra("cart_id", item.optString("goods_id") + "|" + 1);
                            mContext.startActivity(intent);
                        } else {
                            //砍价未结束时，先确认按当前价格购买
                            BargainPerformFloat _float = new BargainPerformFloat(mContext);
                            // Checkout opens only after the confirmation float reports done.
                            // Cancel just closes the float.
                            _float.setDoneCallback(new DoneCallback() {
                                @Override
                                public void done(JSONObject data) {
                                    Intent intent = new Intent(mContext, BuyStep1Activity.class);
                                    intent.putExtra("is_fcode", false);
                                    intent.putExtra("ifcart", 0);
                                    intent.putExtra("goods_id", item.optString("goods_id"));
                                    intent.putExtra("bargain_goods_id", item.optString("bargain_goods_id"));
                                    intent.putExtra("g_crosstype", item.optString("g_crosstype"));
                                    intent.putExtra("cart_id", item.optString("goods_id") + "|" + 1);
                                    mContext.startActivity(intent);
                                }
                            });
                            // The confirmation message is filled with real_time_price as a string.
                            _float.init(item.optString("real_time_price"));
                            _float.showPopupWindow();
                        }
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(mContext, BuyStep1Activity.class);
                        intent.putExtra("is_fcode", false);
                        intent.putExtra("ifcart", 0);
                        intent.putExtra("goods_id", item.optString("goods_id"));
                        intent.putExtra("bargain_goods_id", item.optString("bargain_goods_id"));
                        intent.putExtra("g_crosstype", item.optString("g_crosstype"));
                        intent.putExtra("cart_id", item.optString("goods_id") + "|" + 1);
                        mContext.startActivity(intent);
                        break;
                    }
                    default: {
                        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                        intent.putExtra("order_id", item.optString("order_id"));
                        mContext.startActivity(intent);
                        break;
                    }
                }
            }
        });
    }
}
