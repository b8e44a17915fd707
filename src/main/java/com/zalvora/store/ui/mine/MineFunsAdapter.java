/*
 * Renders one invited member per row from a JSONObject: avatar, nickname, level, invite time,
 * valid order count, and a badge with the added-order count. The rows are the objects the activity
 * passes in through setNewData and addData.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONObject;

public class MineFunsAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    Context context;

    public MineFunsAdapter(Context context, List<JSONObject> data) {
        super(R.layout.mine_funs_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        SimpleDraweeView avator = helper.getView(R.id.itemAvator);
        // An empty avatar URL falls back to the default member icon; otherwise the image view
        // loads the URL.
        if (ShopHelper.isEmpty(item.optString("member_avatar"))) {
            avator.setImageResource(R.drawable.nc_icon_member_login);
        } else {
            avator.setImageURI(item.optString("member_avatar"));
        }

        // An empty nickname clears the name field.
        if (!ShopHelper.isEmpty(item.optString("member_nickname"))) {
            item.optString("member_nickname");
            helper.setText(R.id.itemName, item.optString("member_nickname"));
        } else {
            helper.setText(R.id.itemName, "");
        }
        helper.setText(R.id.itemRole, item.optString("member_level"));
        helper.setText(R.id.itemOrder, item.optString("invite_time"));

        helper.setText(R.id.orderCount, "有效订单数：" + item.optString("order_count"));

        // optInt gives 0 when the field is missing or not numeric, so the badge is hidden in those
        // cases too; setGone with true makes it visible.
        if (item.optInt("order_add_count") == 0) {
            helper.setGone(R.id.avatorNum, false);
        } else {
            helper.setGone(R.id.avatorNum, true);
            helper.setText(R.id.avatorNum, item.optString("order_add_count"));
        }
    }
}
