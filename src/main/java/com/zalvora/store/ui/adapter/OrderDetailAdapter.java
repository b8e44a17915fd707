/*
 * Lists the products of one order with image, name, packing, unit price and quantity. The
 * order-level isGlobal flag, set through setIsGlobal, adds an overseas-purchase tag before each
 * name when it equals "1".
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.OrderProduct;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 订单详情中的商品；海外购订单的商品名前加"海外购"
 */
public class OrderDetailAdapter extends PageAdapter<OrderProduct> {

    /**
     * Null until setIsGlobal is called, which reads as not global.
     */
    private String isGlobal;

    public OrderDetailAdapter(Context context) {
        super(context);
    }

    public void setIsGlobal(String isGlobal) {
        // No refresh is triggered here, so set the flag before the data arrives or refresh the
        // list afterwards.
        this.isGlobal = isGlobal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_product_item, parent, false);
        }
        OrderProduct product = getItem(position);
        AppContext.getInstance().imageLoader.display(product.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(("1".equals(isGlobal) ? "[海外购] " : "") + product.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_packing)).setText(product.getPacking());
        ((TextView) convertView.findViewById(R.id.txt_unit_price)).setText("\u00A5" + product.getPrice());
        ((TextView) convertView.findViewById(R.id.txt_qty)).setText("X" + product.getQty());
        return convertView;
    }
}
