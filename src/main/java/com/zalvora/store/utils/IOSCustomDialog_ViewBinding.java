/*
 * Assigns the four label fields of an IOSCustomDialog from a root view and clears them again on
 * unbind.
 */
package com.zalvora.store.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class IOSCustomDialog_ViewBinding implements Unbinder {
  private IOSCustomDialog target;

  public IOSCustomDialog_ViewBinding(IOSCustomDialog target) {
    // Uses the window's decor view as root, so the content view must be set first; a missing id
    // makes findRequiredViewAsType throw.
    this(target, target.getWindow().getDecorView());
  }

  public IOSCustomDialog_ViewBinding(IOSCustomDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.secondTitle, "field 'secondTitle'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
  }

  @Override
  public void unbind() {
    IOSCustomDialog target = this.target;
    // A binder can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.secondTitle = null;
    target.cancel = null;
    target.sure = null;
  }
}
