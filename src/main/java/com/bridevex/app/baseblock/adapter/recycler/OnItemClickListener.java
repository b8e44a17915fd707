/*
 * Receives row taps and long presses with an untyped item; returning true consumes the long press.
 */
package com.bridevex.app.baseblock.adapter.recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 条目的点击和长按
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
