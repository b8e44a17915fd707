/*
 * Wires AuthenticationAddActivity's annotated fields and click handlers. The constructor looks up
 * each required view by id in the source view and assigns it to the matching activity field. It
 * also attaches debouncing click listeners that call onViewClicked, onFrontClicked and
 * onBackgroundClicked. The three clickable views are kept here so unbind can detach their
 * listeners, null the activity's view fields and drop the target; unbind may run only once.
 */
package com.zalvora.store.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;

public class AuthenticationAddActivity_ViewBinding implements Unbinder {
    private AuthenticationAddActivity target;

    private View sureView;
    private View frontCardLayoutView;
    private View backgroundCardLayoutView;

    @UiThread
    public AuthenticationAddActivity_ViewBinding(AuthenticationAddActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticationAddActivity_ViewBinding(final AuthenticationAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted string names the field in that error.
        target.mNameInput = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameInput'", AppCompatEditText.class);
        target.mCardInput = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCardInput'", AppCompatEditText.class);
        // The sure view backs both a field and a click method, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onViewClicked'");
        target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", TypefaceTextView.class);
        sureView = view;
        // ButterKnife's debouncing listener drops repeated taps that arrive before the previous
        // click has finished posting, so one rapid double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.authenDesc = Utils.findRequiredViewAsType(source, R.id.authenDesc, "field 'authenDesc'", TextView.class);
        target.frontCard = Utils.findRequiredViewAsType(source, R.id.frontCard, "field 'frontCard'", ImageView.class);
        target.cardTip = Utils.findRequiredViewAsType(source, R.id.cardTip, "field 'cardTip'", TextView.class);
        target.backgroundCardText = Utils.findRequiredViewAsType(source, R.id.backgroundCardText, "field 'backgroundCardText'", TextView.class);
        target.frontCardText = Utils.findRequiredViewAsType(source, R.id.frontCardText, "field 'frontCardText'", TextView.class);
        target.backgroundCard = Utils.findRequiredViewAsType(source, R.id.backgroundCard, "field 'backgroundCard'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.frontCardLayout, "method 'onFrontClicked'");
        frontCardLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFrontClicked();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.backgroundCardLayout, "method 'onBackgroundClicked'");
        backgroundCardLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroundClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticationAddActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameInput = null;
        target.mCardInput = null;
        target.mSure = null;
        target.authenDesc = null;
        target.frontCard = null;
        target.cardTip = null;
        target.backgroundCardText = null;
        target.frontCardText = null;
        target.backgroundCard = null;

        // Removing listeners stops the views from holding the activity through the anonymous
        // listeners.
        sureView.setOnClickListener(null);
        sureView = null;
        frontCardLayoutView.setOnClickListener(null);
        frontCardLayoutView = null;
        backgroundCardLayoutView.setOnClickListener(null);
        backgroundCardLayoutView = null;
    }
}
