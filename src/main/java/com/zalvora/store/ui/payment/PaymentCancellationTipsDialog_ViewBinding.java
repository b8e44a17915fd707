/*
 * ButterKnife binding for PaymentCancellationTipsDialog. It fills the dialog's two text-view
 * fields from a root view, and unbind clears them again.
 */
package com.zalvora.store.ui.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class PaymentCancellationTipsDialog_ViewBinding implements Unbinder {
  private PaymentCancellationTipsDialog target;

  public PaymentCancellationTipsDialog_ViewBinding(PaymentCancellationTipsDialog target) {
    // The dialog's window decor view is used as the root, so the dialog must already have a
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentCancellationTipsDialog_ViewBinding(PaymentCancellationTipsDialog target, View source) {
    this.target = target;

    // If either view is missing from the source, or has another type, the lookup fails at once
    // instead of leaving the field null.
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentCancellationTipsDialog target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContinue = null;
    target.tvCancel = null;
  }
}
