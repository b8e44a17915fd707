/*
 * Wires OrderSubmissionActivity's views from a root view by looking up each required view by id,
 * storing it in the activity's field and, for three of them, attaching a debounced click listener
 * that calls the matching activity method. The three clickable views are also kept in this
 * object's own fields so unbind can detach their listeners later. unbind clears the target
 * reference before anything else, so a second call throws IllegalStateException. The one-argument
 * constructor uses the window's decor view as the root, so the layout must already be set or the
 * required-view lookups fail.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class OrderSubmissionActivity_ViewBinding implements Unbinder {
  private OrderSubmissionActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View view2131231239;

  private View view2131231003;

  private View view2131231002;

  public OrderSubmissionActivity_ViewBinding(OrderSubmissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSubmissionActivity_ViewBinding(final OrderSubmissionActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what appears in the exception if the id is not found in the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_yun, "field 'rl_yun' and method 'yunClick'");
    target.rl_yun = Utils.castView(view, R.id.rl_yun, "field 'rl_yun'", RelativeLayout.class);
    view2131231239 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so yunClick runs once per rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yunClick();
      }
    });
    // mPayTip gets no listener, so no view field is kept for it.
    target.mPayTip = Utils.findRequiredViewAsType(source, R.id.payTip, "field 'mPayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hipoWX, "field 'hipoWX' and method 'hipoWXClicked'");
    target.hipoWX = view;
    view2131231003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hipoWXClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hipoAliPay, "field 'hipoAliPay' and method 'hipoAliPayClicked'");
    target.hipoAliPay = view;
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hipoAliPayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSubmissionActivity target = this.target;
    // The target is read into a local and nulled before the views are cleared, which is what makes
    // a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_yun = null;
    target.mPayTip = null;
    target.hipoWX = null;
    target.hipoAliPay = null;

    // Listeners are removed so the views no longer call back into the released activity.
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
    view2131231003.setOnClickListener(null);
    view2131231003 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
  }
}
