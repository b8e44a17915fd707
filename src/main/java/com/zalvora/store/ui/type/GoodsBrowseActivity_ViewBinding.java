/*
 * Connects a GoodsBrowseActivity's required delete view to its delete field and clears it again on
 * unbind.
 */
package com.zalvora.store.ui.type;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class GoodsBrowseActivity_ViewBinding implements Unbinder {
    private GoodsBrowseActivity target;

    /**
     * Searches from the window's decor view, so the activity's content must already be set;
     * otherwise the required lookup throws.
     */
    public GoodsBrowseActivity_ViewBinding(GoodsBrowseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoodsBrowseActivity_ViewBinding(GoodsBrowseActivity target, View source) {
        this.target = target;

        target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    }

    @Override
    public void unbind() {
        GoodsBrowseActivity target = this.target;
        // The first unbind nulls target, so any later call fails here instead of quietly touching
        // a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.delete = null;
    }
}
