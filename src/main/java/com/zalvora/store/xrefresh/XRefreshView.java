package com.zalvora.store.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh view that the header and footer callbacks (IHeaderCallBack, IFooterCallBack)
 * belong to.
 */
public class XRefreshView extends LinearLayout {

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears the view's refresh and load-more; a footer holds it when loading more waits for a tap. */
    public interface XRefreshViewListener {
    }
}
