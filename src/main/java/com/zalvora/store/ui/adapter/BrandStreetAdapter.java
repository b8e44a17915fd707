/*
 * Shows brands with logo, name and a summary when the row layout has one. The caller chooses the
 * layout resource, so the same adapter serves layouts with and without a txt_summary view.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.BrandStreetList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 品牌街的品牌：标志、名称和简介（行布局没有 txt_summary 时只显示前两项）。
 */
public class BrandStreetAdapter extends PageAdapter<BrandStreetList.Brand> {

    /**
     * Layout inflated for each new row; it must contain the image and txt_name views.
     */
    private final int layoutId;

    public BrandStreetAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        BrandStreetList.Brand brand = getItem(position);
        AppContext.getInstance().imageLoader.display(brand.getLogo(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(brand.getBrand_name());
        // findViewById returns null when the layout lacks this id, and that is how the summary is
        // skipped.
        TextView summary = (TextView) convertView.findViewById(R.id.txt_summary);
        if (summary != null) {
            summary.setText(brand.getSummary());
        }
        return convertView;
    }
}
