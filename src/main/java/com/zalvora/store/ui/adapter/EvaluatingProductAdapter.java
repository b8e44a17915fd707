/*
 * Lists order products that still await a comment, each row showing an image, a name, a price and
 * a button whose label comes from comment_status. Tapping the button puts the product's ids, name
 * and image, plus the isGlobal flag given to the adapter, into a Bundle and opens the
 * comment-submission screen.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.EvaluatingProduct;
import com.zalvora.store.ui.activity.order.OrderSubmitProductCommentActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;

/**
 * 订单中待评价的商品：按 comment_status（1 评价，2 追加晒单，3 查看评价）打开评价页
 */
public class EvaluatingProductAdapter extends PageAdapter<EvaluatingProduct> {

    /**
     * Set once at construction and passed unchanged to every comment screen opened from this list;
     * it is not read from the product.
     */
    private final String isGlobal;

    public EvaluatingProductAdapter(Context context, String isGlobal) {
        super(context);
        this.isGlobal = isGlobal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.evaluating_product_item, parent, false);
        }
        // Final so the click listener below captures the product of this bind; a recycled row gets
        // a new listener on each getView call.
        final EvaluatingProduct product = getItem(position);
        AppContext.getInstance().imageLoader.display(product.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(product.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("\u00A5" + product.getPrice());
        Button button = (Button) convertView.findViewById(R.id.btn_evaluate);
        // Only "1" and "2" pick the first two labels; any other comment_status, including null,
        // falls through to the view-comment label.
        button.setText("1".equals(product.getComment_status()) ? "评价" : "2".equals(product.getComment_status()) ? "追加晒单" : "查看评价");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("comment_status", product.getComment_status());
                bundle.putString("order_id", product.getOrder_id());
                bundle.putString("product_id", product.getProduct_id());
                bundle.putString("product_name", product.getProduct_name());
                bundle.putString("default_image", product.getDefault_image());
                bundle.putString("is_global", isGlobal);
                IntentUtils.startActivity(context, OrderSubmitProductCommentActivity.class, bundle);
            }
        });
        return convertView;
    }
}
