/*
 * Binds eight PaymentSuccessfulActivity fields to views in a root view by id, checking each view's
 * type where the field needs one. The three order-detail TextViews are not handled here because
 * the activity looks them up itself. No click listeners are set, so unbind only clears the target
 * reference and the fields, and a second unbind throws IllegalStateException.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class PaymentSuccessfulActivity_ViewBinding implements Unbinder {
  private PaymentSuccessfulActivity target;

  public PaymentSuccessfulActivity_ViewBinding(PaymentSuccessfulActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentSuccessfulActivity_ViewBinding(PaymentSuccessfulActivity target, View source) {
    this.target = target;

    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitle, "field 'payTitle'", TextView.class);
    target.payTitle2 = Utils.findRequiredViewAsType(source, R.id.payTitle2, "field 'payTitle2'", TextView.class);
    target.tv_check_order = Utils.findRequiredViewAsType(source, R.id.tv_check_order, "field 'tv_check_order'", TextView.class);
    target.pvScrollLayout = Utils.findRequiredViewAsType(source, R.id.pvScrollLayout, "field 'pvScrollLayout'", ViewGroup.class);
    target.payTip = Utils.findRequiredViewAsType(source, R.id.payTip, "field 'payTip'", TextView.class);
    // divider and zengLayout are plain View fields, so no type cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.zengLayout = Utils.findRequiredView(source, R.id.zengLayout, "field 'zengLayout'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentSuccessfulActivity target = this.target;
    // The reference is nulled first, so any later unbind call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTitle = null;
    target.payTitle2 = null;
    target.tv_check_order = null;
    target.pvScrollLayout = null;
    target.payTip = null;
    target.divider = null;
    target.zengLayout = null;
    target.contentLayout = null;
  }
}
