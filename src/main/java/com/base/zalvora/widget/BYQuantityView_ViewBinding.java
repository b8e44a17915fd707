/*
 * Binds a BYQuantityView's minus button, count field and add button from required child views
 * under a source view, sending debounced clicks to the target's onMinusClicked and onAddClicked.
 * unbind reverses this once, clearing fields and listeners.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYQuantityView_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private BYQuantityView target;

  /**
   * Kept so unbind can detach the listener after the target's fields are nulled.
   */
  private View minusView;
  private View addView;

  public BYQuantityView_ViewBinding(BYQuantityView target) {
    // The view itself is the root that ids are looked up under.
    this(target, target);
  }

  public BYQuantityView_ViewBinding(final BYQuantityView target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent under source, with this text naming the field and method.
    view = Utils.findRequiredView(source, R.id.btnAppCommonMinus, "field 'btnAppCommonMinus' and method 'onMinusClicked'");
    target.btnAppCommonMinus = Utils.castView(view, R.id.btnAppCommonMinus, "field 'btnAppCommonMinus'", TextView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMinusClicked();
      }
    });
    target.tvAppCommonCount = Utils.findRequiredViewAsType(source, R.id.tvAppCommonCount, "field 'tvAppCommonCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAppCommonAdd, "field 'btnAppCommonAdd' and method 'onAddClicked'");
    target.btnAppCommonAdd = Utils.castView(view, R.id.btnAppCommonAdd, "field 'btnAppCommonAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BYQuantityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the exception above.
    this.target = null;

    target.btnAppCommonMinus = null;
    target.tvAppCommonCount = null;
    target.btnAppCommonAdd = null;

    minusView.setOnClickListener(null);
    minusView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
