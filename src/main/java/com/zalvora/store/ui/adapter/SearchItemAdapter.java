/*
 * Shows suggested search words as plain text rows in a layout chosen by the caller, which must
 * contain txt_name.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.ProductSearch;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 搜索联想词列表，行布局由调用者给出（含 txt_name）
 */
public class SearchItemAdapter extends PageAdapter<ProductSearch.Word> {

    private final int layoutId;

    public SearchItemAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(getItem(position).getName());
        return convertView;
    }
}
