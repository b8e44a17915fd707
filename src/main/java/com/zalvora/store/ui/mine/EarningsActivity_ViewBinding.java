/*
 * Connects an EarningsActivity to the views in its layout and routes six click targets to its
 * handler methods. The constructor looks up each required view by id and stores it in the
 * activity's fields. It also keeps each clickable view in its own field so that unbind can later
 * detach that view's listener. The binding must be created after the activity's content is set,
 * and unbind may run only once; a second call throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.google.android.material.tabs.TabLayout;

public class EarningsActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. unbind clears this to null, and that is how a
     * repeated unbind is detected.
     */
    private EarningsActivity target;

    /**
     * Holds the weijiesuanLayout view so unbind can remove its click listener; each view field
     * below does the same for one other click target.
     */
    private View view7f090bfd;

    private View view7f0902b2;

    private View view7f0902ad;

    private View view7f0902b9;

    private View view7f0902b7;

    private View view7f0902bb;

    public EarningsActivity_ViewBinding(EarningsActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be installed or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public EarningsActivity_ViewBinding(final EarningsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // absent, and the typed variant also throws if the view is not of the expected class.
        target.earningAlready = Utils.findRequiredViewAsType(source, R.id.earning_already, "field 'earningAlready'", TextView.class);
        target.earningDirectly = Utils.findRequiredViewAsType(source, R.id.earningDirectly, "field 'earningDirectly'", TextView.class);
        target.earningUnDirectly = Utils.findRequiredViewAsType(source, R.id.earningUnDirectly, "field 'earningUnDirectly'", TextView.class);
        target.afterDeducting = Utils.findRequiredViewAsType(source, R.id.afterDeducting, "field 'afterDeducting'", TextView.class);
        target.earningAlreading = Utils.findRequiredViewAsType(source, R.id.earning_alreading, "field 'earningAlreading'", TextView.class);
        target.earningUnready = Utils.findRequiredViewAsType(source, R.id.earning_unready, "field 'earningUnready'", TextView.class);
        target.earningsHistory = Utils.findRequiredViewAsType(source, R.id.earningsHistory, "field 'earningsHistory'", RecyclerView.class);
        target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chartLayout, "field 'chartLayout'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // weijiesuanLayout is both a field and a click target, so the one view is stored in the
        // activity and in view7f090bfd.
        view = Utils.findRequiredView(source, R.id.weijiesuanLayout, "field 'weijiesuanLayout' and method 'onWeijiesuanLayoutClicked'");
        target.weijiesuanLayout = view;
        view7f090bfd = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // pass of the main thread, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeijiesuanLayoutClicked();
            }
        });
        // The remaining five targets are click-only: the view is kept just for listener removal
        // and is not written into the activity.
        view = Utils.findRequiredView(source, R.id.earningLable, "method 'earningLable'");
        view7f0902b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.earningLable();
            }
        });
        view = Utils.findRequiredView(source, R.id.earingLayout, "method 'onEaringLayoutClicked'");
        view7f0902ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEaringLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.earning_already_lable, "method 'earning_already_lable'");
        view7f0902b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.earning_already_lable();
            }
        });
        view = Utils.findRequiredView(source, R.id.earning_alreading_lable, "method 'earning_alreading_lable'");
        view7f0902b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.earning_alreading_lable();
            }
        });
        view = Utils.findRequiredView(source, R.id.earning_unready_lable, "method 'earning_unready_lable'");
        view7f0902bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.earning_unready_lable();
            }
        });
    }

    @Override
    public void unbind() {
        EarningsActivity target = this.target;
        // Reading target and then nulling it makes a second unbind fail fast instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor filled so the activity no longer references its
        // views.
        target.earningAlready = null;
        target.earningDirectly = null;
        target.earningUnDirectly = null;
        target.afterDeducting = null;
        target.earningAlreading = null;
        target.earningUnready = null;
        target.earningsHistory = null;
        target.chartLayout = null;
        target.tabLayout = null;
        target.weijiesuanLayout = null;

        // Detaches each listener before dropping the view, because each anonymous listener holds a
        // reference to the activity.
        view7f090bfd.setOnClickListener(null);
        view7f090bfd = null;
        view7f0902b2.setOnClickListener(null);
        view7f0902b2 = null;
        view7f0902ad.setOnClickListener(null);
        view7f0902ad = null;
        view7f0902b9.setOnClickListener(null);
        view7f0902b9 = null;
        view7f0902b7.setOnClickListener(null);
        view7f0902b7 = null;
        view7f0902bb.setOnClickListener(null);
        view7f0902bb = null;
    }
}
