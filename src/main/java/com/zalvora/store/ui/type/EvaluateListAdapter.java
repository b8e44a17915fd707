/*
 * Renders each evaluation record as a row with goods name, image and one operation button. The
 * button's label and the status code it sends come from eval_status together with whether geval_id
 * or geval_content_again is empty. Tapping the button opens EvaluateNewActivity with the order,
 * goods and evaluation ids and that code.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class EvaluateListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public EvaluateListAdapter(List<JSONObject> datas) {
        super(R.layout.fm_evaluate_list_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final JSONObject item) {
        baseViewHolder.setText(R.id.goodsName, item.optString("goods_name"));
        ImageView goodsImg = baseViewHolder.getView(R.id.image);
        ShopHelper.loadImage(goodsImg, item.optString("goods_image_url"));
        // Status mapping: eval_status 0 with no geval_id gives code 1, and eval_status 1 with no
        // geval_content_again gives code 3. Every other case gives code 2. For example,
        // eval_status 1 with a non-empty geval_content_again falls to the last branch and gives
        // code 2.
        int status = item.optInt("eval_status");
        int statusCode = 2;
        if (status == 0 && ShopHelper.isEmpty(item.optString("geval_id"))) {
            baseViewHolder.setText(R.id.operation, "评价晒单");
            baseViewHolder.setTextColor(R.id.operation, ContextCompat.getColor(mContext, R.color.cl_1b1b1b));
            baseViewHolder.setBackgroundRes(R.id.operation, R.drawable.shape_gray_border);
            statusCode = 1;
        } else if (status == 1 && ShopHelper.isEmpty(item.optString("geval_content_again"))) {
            baseViewHolder.setText(R.id.operation, "追加评价");
            baseViewHolder.setBackgroundRes(R.id.operation, R.drawable.shape_gray_border);
            baseViewHolder.setTextColor(R.id.operation, ContextCompat.getColor(mContext, R.color.cl_1b1b1b));
            statusCode = 3;
        } else {
            baseViewHolder.setText(R.id.operation, "已评价");
            baseViewHolder.setBackgroundRes(R.id.operation, R.drawable.shape_gray_border);
            baseViewHolder.setTextColor(R.id.operation, ContextCompat.getColor(mContext, R.color.cl_1b1b1b));
            statusCode = 2;
        }
        // The click listener can capture only a final local, so the code chosen in this bind is
        // copied here. A recycled row gets a new listener on each bind.
        final int finalStatusCode = statusCode;
        baseViewHolder.getView(R.id.operation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EvaluateNewActivity.class);
                intent.putExtra("order_id", item.optString("order_id"));
                intent.putExtra("goods_id", item.optString("goods_id"));
                intent.putExtra("geval_id", item.optString("geval_id"));
                intent.putExtra("status", finalStatusCode);
                mContext.startActivity(intent);
            }
        });
    }
}
