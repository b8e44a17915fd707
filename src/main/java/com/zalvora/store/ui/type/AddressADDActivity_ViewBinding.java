/*
 * Binds the delete-address TextView of AddressADDActivity and routes its clicks to
 * onDeleteClicked; unbind reverses this once.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class AddressADDActivity_ViewBinding implements Unbinder {
    private AddressADDActivity target;
    private View deleteAddrView;

    /**
     * Uses the window's decor view as root, so the lookup searches the activity's whole layout.
     */
    public AddressADDActivity_ViewBinding(final AddressADDActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public AddressADDActivity_ViewBinding(final AddressADDActivity target, View view) {
        this.target = target;
        // Throws if deleteAddr is absent from the layout; the description string names the field
        // and method in that error.
        View view2 = Utils.findRequiredView(view, R.id.deleteAddr, "field 'mDeleteAddr' and method 'onDeleteClicked'");
        target.mDeleteAddr = Utils.castView(view2, R.id.deleteAddr, "field 'mDeleteAddr'", TextView.class);
        this.deleteAddrView = view2;
        // Debouncing drops clicks arriving in quick succession, so one tap triggers one delete.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddressADDActivity target = this.target;
        // Target is nulled below, so a second unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mDeleteAddr = null;
        // Clearing the listener drops the anonymous listener's reference to the activity.
        this.deleteAddrView.setOnClickListener(null);
        this.deleteAddrView = null;
    }
}
