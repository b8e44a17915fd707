/*
 * Binds WebActivity's mContainer field to the FrameLayout with id container, and clears it again
 * on unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form searches any root view it is given.
 */
package com.zalvora.store.common;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
