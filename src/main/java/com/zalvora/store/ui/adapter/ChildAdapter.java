/*
 * Shows second-level categories as tiles under one top-level category. Selection is kept on each
 * item's own selected flag, so it lives with the list data. A tap marks only the tapped item and
 * redraws. When the context implements OnItemSelectedListener, it then reports the child, its
 * position and outPosition.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.model.CateGoryList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.adapter.PageAdapter;

import java.util.List;

/**
 * 二级分类格子：点击一格即选中它，并通知 context（OnItemSelectedListener），带上一级分类的位置
 */
public class ChildAdapter extends PageAdapter<CateGoryList.Children_list> {

    public interface OnItemSelectedListener {
        void onChildSelected(CateGoryList.Children_list category, int position, int outPosition);
    }

    /**
     * Position of the parent top-level category, given at construction and passed back unchanged
     * in each callback.
     */
    private final int outPosition;

    public ChildAdapter(Context context, List<CateGoryList.Children_list> children, int outPosition) {
        super(context);
        this.outPosition = outPosition;
        setItems(children);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_child_item, parent, false);
        }
        final CateGoryList.Children_list child = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(child.getName());
        AppContext.getInstance().imageLoader.display(child.getImage_url(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        convertView.setSelected(child.isSelected());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, so only the tapped object ends up selected even if two
                // items hold equal data. Tapping the tile that is already selected still fires the
                // callback.
                for (CateGoryList.Children_list item : list) {
                    item.setSelected(item == child);
                }
                notifyDataSetChanged();
                if (context instanceof OnItemSelectedListener) {
                    ((OnItemSelectedListener) context).onChildSelected(child, position, outPosition);
                }
            }
        });
        return convertView;
    }
}
