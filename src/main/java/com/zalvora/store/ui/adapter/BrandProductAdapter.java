/*
 * Lists the products of one brand. The paging base class holds BrandProductList pages, but only
 * the first page's brand_product_list is shown. getCount and getView both read that inner list
 * through products(), and a click opens ProductDetailActivity with the product id.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.BrandProductList;
import com.zalvora.store.model.Product;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.util.List;

/**
 * 品牌商品：数据为一个 BrandProductList，列出其中的商品；点击打开商品详情
 */
public class BrandProductAdapter extends PageAdapter<BrandProductList> {

    public BrandProductAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null when no page is loaded yet or the first page has no product list.
     */
    private List<Product> products() {
        return list.isEmpty() || list.get(0).getBrand_product_list() == null ? null : list.get(0).getBrand_product_list();
    }

    @Override
    public int getCount() {
        List<Product> products = products();
        // A null list becomes zero rows, so getView is never reached in that case.
        return products == null ? 0 : products.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_search_list_item, parent, false);
        }
        final Product product = products().get(position);
        AppContext.getInstance().imageLoader.display(product.getDefault_image(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(product.getProduct_name());
        // A non-empty special_price replaces the regular price. With price "99" and special_price
        // "79" the row shows "¥79"; with an empty or null special_price it shows "¥99".
        String price = TextUtils.isEmpty(product.getSpecial_price()) ? product.getPrice() : product.getSpecial_price();
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + price);
        ((TextView) convertView.findViewById(R.id.txt_num_comments)).setText(product.getNum_comments() + "条评价");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail page receives only the product id, under "product_id".
                bundle.putString("product_id", product.getProduct_id());
                IntentUtils.startActivity(context, ProductDetailActivity.class, bundle);
            }
        });
        return convertView;
    }
}
