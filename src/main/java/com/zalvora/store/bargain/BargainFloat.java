/*
 * Full-screen popup for a member's bargain. init must run after the content view exists; it keeps
 * the data, fills the image, name, title, price line and remaining-cuts tip from goods_info, and
 * wires the invite and close buttons. The title shows the cut amount when real_interval_price is
 * present and the go-on text otherwise. Close dismisses the popup first and then passes the same
 * data object to the done callback, if one is set.
 */
package com.zalvora.store.bargain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;

import org.json.JSONObject;

/**
 * A member's bargain ({goods_info, real_interval_price} after a cut, or {goods_info, continue}):
 * the goods, the cut just made, the price now and the floor price, the cuts still to go; friends are
 * invited to help through the share board. Closing hands the data back to the done callback.
 */
public class BargainFloat extends BaseFullScreenFloat {
    /**
     * Optional; without it, closing only dismisses the popup.
     */
    private DoneCallback doneCallback;
    private JSONObject data;

    public BargainFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_bargain_float);
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    public void init(JSONObject data) {
        this.data = data;
        // A missing goods_info becomes an empty object, so the opt calls below give empty strings
        // and zeros instead of failing.
        final JSONObject goods = data.optJSONObject("goods_info") == null ? new JSONObject() : data.optJSONObject("goods_info");
        View view = getContentView();
        // The fields below read from goods, except the title, which checks data for
        // real_interval_price; the current price falls back from real_time_price to goods_price
        // when the first key is absent, and every amount is prefixed with ShopHelper.getSymbol().
        ShopHelper.loadImage(getContext(), (ImageView) view.findViewById(R.id.image), goods.optString("goods_image"));
        ((TextView) view.findViewById(R.id.name)).setText(goods.optString("goods_name"));
        ((TextView) view.findViewById(R.id.title)).setText(data.has("real_interval_price")
                ? getContext().getString(R.string.bargainCut, ShopHelper.getSymbol() + data.optString("real_interval_price"))
                : getContext().getString(R.string.bargainGoOn));
        ((TextView) view.findViewById(R.id.price)).setText(getContext().getString(R.string.bargainPrice,
                ShopHelper.getSymbol() + goods.optString("real_time_price", goods.optString("goods_price")), ShopHelper.getSymbol() + goods.optString("goods_floor_price")));
        ((TextView) view.findViewById(R.id.tip)).setText(getContext().getString(R.string.bargainLeft, goods.optInt("left_able_num"), goods.optInt("help_num")));
        view.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link ends with goods_info's bargain_goods_id, which is empty when
                // goods_info was missing.
                ShopHelper.share(getContext(), getContext().getString(R.string.bargainInvite), goods.optString("goods_name"),
                        "https://m.shop.example/tmpl/bargain.html?bargain_goods_id=" + goods.optString("bargain_goods_id"), null, goods.optString("goods_image"));
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the callback runs with the popup already
                // closed.
                dismiss();
                if (doneCallback != null) {
                    // Passes the whole object given to init, not just goods_info.
                    doneCallback.done(BargainFloat.this.data);
                }
            }
        });
    }
}
