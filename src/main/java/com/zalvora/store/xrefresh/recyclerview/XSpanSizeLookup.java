/*
 * Grid span lookup in which header and footer positions of a BaseRecyclerAdapter take the
 * configured span and ordinary items take one; for example, a spanSize of 3 gives headers and
 * footers 3 and items 1.
 */
package com.zalvora.store.xrefresh.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
