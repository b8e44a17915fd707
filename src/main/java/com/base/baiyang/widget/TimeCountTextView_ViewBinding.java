/*
 * Wires the limitText view of a TimeCountTextView from a layout and clears it on unbind. The
 * one-argument constructor searches the widget itself, the lookup throws if R.id.limitText is
 * missing or not a TextView, and unbind may run only once.
 */
package com.base.baiyang.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeCountTextView_ViewBinding implements Unbinder {
  private TimeCountTextView target;

  @UiThread
  public TimeCountTextView_ViewBinding(TimeCountTextView target) {
    this(target, target);
  }

  @UiThread
  public TimeCountTextView_ViewBinding(TimeCountTextView target, View source) {
    this.target = target;

    target.limitText = Utils.findRequiredViewAsType(source, R.id.limitText, "field 'limitText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeCountTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitText = null;
  }
}
