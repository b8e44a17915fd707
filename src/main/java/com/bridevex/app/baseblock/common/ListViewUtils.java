/*
 * Sizes a ListView to the total height of its rows plus dividers, so it shows every row without
 * scrolling inside a scrolling parent.
 */
package com.bridevex.app.baseblock.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让 ListView 的高度等于所有行的高度之和（放在 ScrollView 里时）
 */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    public static void adjustHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built and measured with unbounded height and width capped at the list's
            // current width.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows: three rows of 50 px with 2 px dividers give 150 + 2 * 2 =
        // 154.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
