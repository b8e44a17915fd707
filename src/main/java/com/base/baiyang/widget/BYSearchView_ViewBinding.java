/*
 * Binds BYSearchView's three views and click handlers. The constructor looks up each id in source,
 * casts it into the target's field and attaches a debouncing listener that forwards to the
 * matching handler. It keeps the target and each view so unbind can later clear the fields and
 * listeners. unbind works once; a second call throws.
 */
package com.base.baiyang.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYSearchView_ViewBinding implements Unbinder {

    private BYSearchView target;

    private View qrCodeView;
    private View searchView;
    private View messageView;

    /**
     * Uses the widget itself as the lookup root, because it inflates its own children.
     */
    public BYSearchView_ViewBinding(BYSearchView target) {
        this(target, target);
    }

    public BYSearchView_ViewBinding(final BYSearchView target, View source) {
        this.target = target;

        // findRequiredView fails with this description if the id is absent, naming both the field
        // and the method that depend on it.
        View view = Utils.findRequiredView(source, R.id.qr_code, "field 'mQrCode' and method 'onQrCodeClicked'");
        target.mQrCode =Utils.castView(view, R.id.qr_code, "field 'mQrCode'", ImageView.class);
        qrCodeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has
        // settled, so a double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQrCodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onSearchClicked'");
        target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.message, "field 'mMessage' and method 'onMessageClicked'");
        target.mMessage = Utils.castView(view, R.id.message, "field 'mMessage'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BYSearchView target = this.target;
        // A null target marks a finished unbind, so a second call throws here instead of touching
        // views that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mQrCode = null;
        target.mSearch = null;
        target.mMessage = null;

        // Removing each listener drops its reference to target, so the widget is no longer held
        // through its child views.
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        messageView.setOnClickListener(null);
        messageView = null;
    }
}
