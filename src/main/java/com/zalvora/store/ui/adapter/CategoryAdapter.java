/*
 * Shows top-level categories with one selected at a time. The selection lives in selectedPosition.
 * select stores it, redraws, and reports the category and position when the context implements
 * OnItemSelectedListener. The constructor selects the first item, so the listener hears of it
 * during construction, before the caller holds the adapter reference.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.CateGoryList;
import com.bridevex.app.baseblock.adapter.PageAdapter;

import java.util.List;

/**
 * 一级分类列表：点击一项即选中它，并通知 context（OnItemSelectedListener）；建立时选中第一项
 */
public class CategoryAdapter extends PageAdapter<CateGoryList.Categories> {

    public interface OnItemSelectedListener {
        void onCategorySelected(CateGoryList.Categories category, int position);
    }

    /**
     * -1 means nothing is selected, which stays so only when the list is empty.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context context, List<CateGoryList.Categories> categories) {
        super(context);
        setItems(categories);
        if (getCount() > 0) {
            select(0);
        }
    }

    private void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (context instanceof OnItemSelectedListener) {
            ((OnItemSelectedListener) context).onCategorySelected(getItem(position), position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        name.setText(getItem(position).getName());
        boolean selected = position == selectedPosition;
        // Both the row and its text get the selected state so that each can be styled for it.
        convertView.setSelected(selected);
        name.setSelected(selected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the callback is not
                // repeated.
                if (position != selectedPosition) {
                    select(position);
                }
            }
        });
        return convertView;
    }
}
