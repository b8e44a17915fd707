/*
 * Lists the child categories given at construction. Tapping a row starts a product search with the
 * child's name as keyword, not its id.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.CateGoryList;
import com.zalvora.store.ui.activity.product.ProductSearchActivity;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.common.IntentUtils;

import java.util.List;

/**
 * 末级分类列表：点击一项，以分类名搜索商品
 */
public class SubCategoryAdapter extends PageAdapter<CateGoryList.Children_list> {

    public SubCategoryAdapter(Context context, List<CateGoryList.Children_list> children) {
        super(context);
        // The children become the adapter's items at construction, so the list can show them as
        // soon as the adapter is set.
        setItems(children);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, parent, false);
        }
        final CateGoryList.Children_list child = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(child.getName());
        // The listener covers the whole row and is replaced on every bind, so a recycled row
        // searches for the child it shows now; child is final so the listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", child.getName());
                IntentUtils.startActivity(context, ProductSearchActivity.class, bundle);
            }
        });
        return convertView;
    }
}
