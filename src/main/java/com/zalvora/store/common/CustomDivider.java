/*
 * Gives every list row the same fixed pixel offsets on all four sides.
 */
package com.zalvora.store.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each row of a list, in pixels.
 */
public class CustomDivider extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CustomDivider(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offsets apply to every item, whatever its position, so two adjacent rows are
        // separated by bottom plus top. With 5 and 5, that is a 10 px gap.
        outRect.set(left, top, right, bottom);
    }
}
