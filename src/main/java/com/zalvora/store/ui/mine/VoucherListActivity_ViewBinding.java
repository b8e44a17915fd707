/*
 * Binds VoucherListActivity's tab layout, pager, exchange area, input and exchange button, and
 * routes clicks on the button to onExchange. The constructors look up each view by id and assign
 * it to the activity's fields. unbind undoes this once, clearing those fields and the click
 * listener. A second unbind throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.google.android.material.tabs.TabLayout;

public class VoucherListActivity_ViewBinding implements Unbinder {
    private VoucherListActivity target;

    private View exchangeView;

    public VoucherListActivity_ViewBinding(VoucherListActivity target) {
        // With only an activity, the window's decor view is the root that every id is searched
        // under.
        this(target, target.getWindow().getDecorView());
    }

    public VoucherListActivity_ViewBinding(final VoucherListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mScrollViewPager = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mScrollViewPager'", NoScrollViewPager.class);
        target.exchangeLayout = Utils.findRequiredView(source, R.id.exchangeLayout, "field 'exchangeLayout'");
        target.exchangeInput = Utils.findRequiredViewAsType(source, R.id.exchangeInput, "field 'exchangeInput'", EditText.class);
        exchangeView = Utils.findRequiredView(source, R.id.exchange, "field 'exchange' and method 'onExchange'");
        target.exchange = exchangeView;

        // The debouncing listener drops clicks that arrive in quick succession, so one fast double
        // tap triggers onExchange only once.
        exchangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExchange();
            }
        });
    }

    @Override
    public void unbind() {
        VoucherListActivity target = this.target;
        // A cleared target marks the bindings as already released, so a repeated unbind fails
        // loudly instead of silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mScrollViewPager = null;
        target.exchangeLayout = null;
        target.exchangeInput = null;
        target.exchange = null;

        // Removing the listener stops the button's inner listener from keeping a reference to the
        // activity after unbind.
        exchangeView.setOnClickListener(null);
        exchangeView = null;
    }
}
