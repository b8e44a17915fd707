/*
 * Binds gift card JSON records to gift_item rows, styling every row by a type fixed when the
 * adapter is made. Type 0 uses the normal background and logo with no badge; types 1 and 2 use the
 * grey background and invalid logo, each with its own badge image. Tapping a row's giftDetail view
 * passes that card's card_id to the DoneCallback set by the owning fragment.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zalvora.store.R;
import com.zalvora.store.bargain.DoneCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Set only by the two-argument constructor; the one-argument form leaves it at 0.
     */
    int type = 0;
    DoneCallback doneCallback;
    public GiftAdapter(@Nullable List<JSONObject> data, int type) {
        this(data);
        this.type = type;
    }
    public GiftAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.gift_item, data);
    }

    public void setDoneCallback(DoneCallback callback){
        doneCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        RelativeLayout rootView = helper.getView(R.id.rootView);
        ImageView validImg = helper.getView(R.id.validImg);
        ImageView logoImg = helper.getView(R.id.logo);
        // Price, title, worth and end date are shown as raw strings; missing keys show as empty
        // text.
        helper.setText(R.id.yue, item.optString("card_price"));
        helper.setText(R.id.giftName, item.optString("card_title"));
        helper.setText(R.id.giftCost, "面值：" + item.optString("card_worth_price"));
        helper.setText(R.id.invalidString, item.optString("card_end_date"));
        // Every case sets the background, badge visibility and logo. Values other than 0 to 2
        // leave these views as they were last bound.
        switch (type) {
            case 0:
                rootView.setBackgroundResource(R.mipmap.gift_bg);
                validImg.setVisibility(View.GONE);
                logoImg.setImageResource(R.mipmap.icon_logo);
                break;
            case 1:
                rootView.setBackgroundResource(R.mipmap.gift_gray_bg);
                validImg.setVisibility(View.VISIBLE);
                validImg.setImageResource(R.mipmap.icon_yongwan);
                logoImg.setImageResource(R.mipmap.icon_logo_invalid);
                break;
            case 2:
                rootView.setBackgroundResource(R.mipmap.gift_gray_bg);
                validImg.setVisibility(View.VISIBLE);
                validImg.setImageResource(R.mipmap.icon_guoqi);
                logoImg.setImageResource(R.mipmap.icon_logo_invalid);
                break;
        }

        helper.getView(R.id.giftDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set the tap does nothing; otherwise the callback receives an
                // object whose "data" key holds card_id.
                if (doneCallback != null){
                    JSONObject object = new JSONObject();
                    try {
                        object.put("data", item.optString("card_id"));
                        doneCallback.done(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
