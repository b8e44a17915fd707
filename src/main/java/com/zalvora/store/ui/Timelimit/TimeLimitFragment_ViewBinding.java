/*
 * Connects TimeLimitFragment's six annotated fields to views found by id in the fragment's
 * inflated layout, and unbind, allowed once, sets them back to null.
 */
package com.zalvora.store.ui.Timelimit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;

public class TimeLimitFragment_ViewBinding implements Unbinder {
  private TimeLimitFragment target;

  /**
   * source is the view inflated in onCreateView; each lookup throws if its id is absent from that
   * layout.
   */
  @UiThread
  public TimeLimitFragment_ViewBinding(TimeLimitFragment target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TypefaceTextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TypefaceTextView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", TypefaceTextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", TypefaceTextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLimitFragment target = this.target;
    // A second call throws, so onDestroyView must unbind only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment object
    // lives on.
    target.tvTime = null;
    target.hour = null;
    target.minute = null;
    target.second = null;
    target.timeLayout = null;
    target.content = null;
  }
}
