/*
 * Wires CartFragment's view fields to views looked up in a source view, and sends clicks on four
 * of them to the fragment's handler methods. The constructor fills the fields and attaches the
 * listeners. unbind later clears both and may succeed only once per binding.
 */
package com.zalvora.store.ui.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment stays here until unbind; null marks the bindings as cleared.
   */
  private CartFragment target;

  /**
   * The four clickable views are kept so unbind can detach their listeners after the fragment's
   * own fields are nulled.
   */
  private View tvCommonPrescriptionView;

  private View tvCommonTitleView;

  private View backView;

  private View collectView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    // The description string names the field in the error Butter Knife raises when the id is
    // missing from the source view.
    target.llCartList = Utils.findRequiredViewAsType(source, R.id.llCartList, "field 'llCartList'", LinearLayout.class);
    target.llCartPList = Utils.findRequiredViewAsType(source, R.id.llCartPList, "field 'llCartPList'", LinearLayout.class);
    View view;
    // The view is looked up untyped first so the same reference can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tvCommonPrescription, "field 'tvCommonPrescription' and method 'tvCommonPrescriptionClicked'");
    target.tvCommonPrescription = Utils.castView(view, R.id.tvCommonPrescription, "field 'tvCommonPrescription'", TextView.class);
    tvCommonPrescriptionView = view;
    // The debouncing listener ignores a second click that arrives before its debounce resets, so
    // the handler is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCommonPrescriptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommonTitle, "field 'tvCommonTitle' and method 'tvCommonTitleClicked'");
    target.tvCommonTitle = Utils.castView(view, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    tvCommonTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCommonTitleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // mBlank gets no listener and no cast, so it is not remembered for unbind.
    target.mBlank = Utils.findRequiredView(source, R.id.blank, "field 'mBlank'");
    view = Utils.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onCollectClicked'");
    target.mCollect = Utils.castView(view, R.id.collect, "field 'mCollect'", Button.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later call fails the check above.
    this.target = null;

    target.llCartList = null;
    target.llCartPList = null;
    target.tvCommonPrescription = null;
    target.tvCommonTitle = null;
    target.mBack = null;
    target.mBlank = null;
    target.mCollect = null;

    // The anonymous listeners capture the fragment, so they are removed to stop the views from
    // holding on to it.
    tvCommonPrescriptionView.setOnClickListener(null);
    tvCommonPrescriptionView = null;
    tvCommonTitleView.setOnClickListener(null);
    tvCommonTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
