/*
 * Binds one bargain goods JSON object to a row: prices, title and image, with a tap on the image
 * opening the goods page. The option button depends on whether the user already holds a bargain
 * for the goods. If so, it opens the bargain float in continue mode. If not, it checks the login
 * key, starts a bargain, refreshes the list through the refresh callback and shows the float built
 * from the reply.
 */
package com.zalvora.store.bargain;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BargainListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Set by the owning fragment. While it is null, refreshes are skipped.
     */
    RefreshCallback refreshCallback;

    public BargainListAdapter(List<JSONObject> list) {
        super(R.layout.bargain_list_item, list);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JSONObject item) {
        // A missing price key reads as an empty string through optString, so only the currency
        // symbol is shown.
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("goods_floor_price"));
        helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_price"));
        helper.setText(R.id.title, item.optString("goods_name"));
        TextView originPriceLabel = (TextView) helper.getView(R.id.originPriceLabel);
        TextView originPrice = (TextView) helper.getView(R.id.originPrice);
        // Strike-through is added to the paint's existing flags.
        originPriceLabel.getPaint().setFlags(originPriceLabel.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // OR-ing the flag is idempotent, so binding a recycled row again adds nothing further.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.image), item.optString("goods_image"));
        helper.setOnClickListener(R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });

        // The continue branch needs bargain_goods_id to be present and non-empty. A key with an
        // empty value falls through to the start-bargain branch.
        if (item.has("bargain_goods_id") && !ShopHelper.isEmpty(item.optString("bargain_goods_id"))) {
            helper.setText(R.id.option, R.string.goOnBargain);
            // Enabled explicitly because a recycled row may arrive disabled from the out-of-stock
            // case below.
            helper.getView(R.id.option).setEnabled(true);
            helper.setOnClickListener(R.id.option, new View.OnClickListener() {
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
        } else {
            // The start text is set first so that the out-of-stock text below can replace it.
            helper.setText(R.id.option, R.string.toBargain);
            helper.setOnClickListener(R.id.option, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String key = MainApplication.getInstance().getLoginKey();
                    // Without a login key the user is sent to log in, and no bargain request is
                    // made.
                    if (ShopHelper.isEmpty(key)) {
                        ShopHelper.goLogin(mContext);
                    } else {
                        // Starts a bargain with the row's id and bargain_act_id. When makeBargain
                        // reports done, the list is refreshed before the float is built from the
                        // returned data.
                        ShopHelper.makeBargain(item.optString("id"), item.optString("bargain_act_id"), key, new DoneCallback() {
                            @Override
                            public void done(JSONObject data) {
                                if (refreshCallback != null) {
                                    refreshCallback.onRefresh();
                                }
                                BargainFloat _float = new BargainFloat(mContext);
                                // When the float reports done, the list is refreshed a second
                                // time.
                                _float.setDoneCallback(new DoneCallback() {
                                    @Override
                                    public void done(JSONObject data) {
                                        if (refreshCallback != null) {
                                            refreshCallback.onRefresh();
                                        }
                                        data.optJSONObject("goods_info");
                                    }
                                });
                                _float.init(data);
                                _float.showPopupWindow();
                            }
                        });
                    }
                }
            });

            // Only goods_storage_status 1 keeps the button enabled. Any other value, including a
            // missing field read as 0, disables it and shows the out-of-stock text.
            if (item.optInt("goods_storage_status") == 1) {
                helper.getView(R.id.option).setEnabled(true);
            } else {
                helper.getView(R.id.option).setEnabled(false);
                helper.setText(R.id.option, "已砍光");
            }
        }
    }
}
