package com.zalvora.store.widght;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh frame that a child (a list that also scrolls sideways, a pager) cannot stop
 * from seeing the pull, and whose header and footer show the last update of a given list.
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {

    private PtrHeaderView header;
    private PtrFooterView footer;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // the frame keeps intercepting, so a pull is seen whatever the child asks
    }

    @Override
    public void setHeaderView(android.view.View view) {
        super.setHeaderView(view);
        header = view instanceof PtrHeaderView ? (PtrHeaderView) view : null;
    }

    @Override
    public void setFooterView(android.view.View view) {
        super.setFooterView(view);
        footer = view instanceof PtrFooterView ? (PtrFooterView) view : null;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }

    public void setLastUpdateTimeFooterRelateObject(Object object) {
        if (footer != null) {
            footer.setLastUpdateTimeRelateObject(object);
        }
    }
}
