/*
 * Wires the hour, minute and second TextViews of a TimeCountView from the source view, or from the
 * widget itself with the one-argument constructor, and nulls them on unbind.
 */
package com.base.baiyang.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeCountView_ViewBinding implements Unbinder {
  private TimeCountView target;

  @UiThread
  public TimeCountView_ViewBinding(TimeCountView target) {
    this(target, target);
  }

  @UiThread
  public TimeCountView_ViewBinding(TimeCountView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a TextView, so the layout must hold all
    // three.
    target.limitHour = Utils.findRequiredViewAsType(source, R.id.limitHour, "field 'limitHour'", TextView.class);
    target.limitMinute = Utils.findRequiredViewAsType(source, R.id.limitMinute, "field 'limitMinute'", TextView.class);
    target.limitSecond = Utils.findRequiredViewAsType(source, R.id.limitSecond, "field 'limitSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeCountView target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitHour = null;
    target.limitMinute = null;
    target.limitSecond = null;
  }
}
