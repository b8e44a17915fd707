/*
 * Binds home-page ad-slot products to rows that show an image, a name and a price with a yuan
 * sign, reusing the row view when the list supplies one.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.HomePage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 首页广告位的商品：图片、名称、价格。
 */
public class HomeProductAdapter extends PageAdapter<HomePage.HomePageProduct> {

    public HomeProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without being attached, so the row gets the parent's
            // layout params while the list adds the view itself.
            convertView = inflater.inflate(R.layout.home_product_item, parent, false);
        }
        HomePage.HomePageProduct product = getItem(position);
        // Image, name and price are all set on every bind, so a recycled row keeps nothing from
        // its previous product.
        AppContext.getInstance().imageLoader.display(product.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(product.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + product.getPrice());
        return convertView;
    }
}
