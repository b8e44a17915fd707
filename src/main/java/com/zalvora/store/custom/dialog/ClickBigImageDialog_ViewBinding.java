/*
 * Connects a ClickBigImageDialog to its layout by filling the dialog's icvImg field and routing
 * clicks on the tvOut view to the dialog's onClick. unbind reverses this and may run only once,
 * because a second call throws.
 */
package com.zalvora.store.custom.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.circlelibrary.ImageCycleView;

public class ClickBigImageDialog_ViewBinding implements Unbinder {
    private ClickBigImageDialog target;

    private View tvOut;

    public ClickBigImageDialog_ViewBinding(ClickBigImageDialog dialog) {
        // Searches the dialog window's decor view, so the dialog's content must be set before
        // binding.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public ClickBigImageDialog_ViewBinding(final ClickBigImageDialog target, View source) {
        this.target = target;

        View view;
        target.icvImg = Utils.findRequiredViewAsType(source, R.id.icvImg, "field 'icvImg'", ImageCycleView.class);
        // Throws if R.id.tvOut is absent; the string names the failed binding in that error.
        view = Utils.findRequiredView(source, R.id.tvOut, "method 'onClick'");
        tvOut = view;
        // The debouncing listener ignores further clicks until its re-enable runs on the main
        // thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClickBigImageDialog target = this.target;
        // Clearing target right after this check is what makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icvImg = null;

        tvOut.setOnClickListener(null);
        tvOut = null;
    }
}
