/*
 * Renders search results into a row layout chosen by the caller, which must contain image,
 * txt_name, txt_price and txt_num_comments. bindList makes the caller's own list the adapter's
 * backing list without copying it, so later changes by the caller appear after a notify.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.Product;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

import java.util.List;

/**
 * 搜索结果（列表或两列格子，行布局由调用者给出）。bindList 绑定调用者的列表，之后列表的变化在刷新后显示。
 */
public class ProductSearchAdapter extends PageAdapter<Product> {

    private final int layoutId;

    public ProductSearchAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void bindList(List<Product> products) {
        // The inherited list field now points at the caller's object, so caller and adapter share
        // one list. Changing it without notifying can leave the list view out of step with its
        // data.
        list = products;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        Product product = getItem(position);
        // Falls back to small_path when default_image is null or empty.
        String image = TextUtils.isEmpty(product.getDefault_image()) ? product.getSmall_path() : product.getDefault_image();
        AppContext.getInstance().imageLoader.display(image, (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(product.getProduct_name());
        // A non-empty special_price takes the place of the regular price.
        String price = TextUtils.isEmpty(product.getSpecial_price()) ? product.getPrice() : product.getSpecial_price();
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + price);
        ((TextView) convertView.findViewById(R.id.txt_num_comments)).setText(product.getNum_comments() + "条评价");
        return convertView;
    }
}
