/*
 * Finds child views by id once per holder and reuses them, saving repeated searches when the row
 * is rebound.
 */
package com.bridevex.app.baseblock.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目视图，按 id 缓存子控件
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id stores null, so it is searched again on each call.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
