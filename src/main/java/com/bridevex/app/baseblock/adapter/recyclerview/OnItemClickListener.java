/*
 * Receives row taps and long presses with the typed item; returning true consumes the long press.
 */
package com.bridevex.app.baseblock.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 条目的点击和长按
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
