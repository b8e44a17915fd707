/*
 * Wires ScoreActivity's three text views and the tip2 click handler from a view tree, and undoes
 * the wiring in unbind(). The one-argument constructor uses the activity window's decor view as
 * that tree. Every lookup is required, so a missing id fails at bind time. unbind() clears the
 * fields and the listener and may run only once.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class ScoreActivity_ViewBinding implements Unbinder {
  private ScoreActivity target;

  private View view7f090914;

  public ScoreActivity_ViewBinding(ScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScoreActivity_ViewBinding(final ScoreActivity target, View source) {
    this.target = target;

    View view;
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip2, "field 'tip2' and method 'onTip2Clicked'");
    target.tip2 = Utils.castView(view, R.id.tip2, "field 'tip2'", TextView.class);
    view7f090914 = view;
    // The debouncing listener filters repeated rapid taps before calling onTip2Clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTip2Clicked();
      }
    });
    target.yimeiValue = Utils.findRequiredViewAsType(source, R.id.yimeiValue, "field 'yimeiValue'", TextView.class);
  }

  @Override
  public void unbind() {
    ScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip1 = null;
    target.tip2 = null;
    target.yimeiValue = null;

    view7f090914.setOnClickListener(null);
    view7f090914 = null;
  }
}
