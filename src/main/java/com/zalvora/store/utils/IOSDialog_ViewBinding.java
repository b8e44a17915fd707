/*
 * Assigns the four label fields of an IOSDialog from a root view and sets them back to null on
 * unbind.
 */
package com.zalvora.store.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class IOSDialog_ViewBinding implements Unbinder {
  private IOSDialog target;

  public IOSDialog_ViewBinding(IOSDialog target) {
    // Binds against the window's decor view, which needs the content view already set;
    // findRequiredViewAsType throws for a missing id.
    this(target, target.getWindow().getDecorView());
  }

  public IOSDialog_ViewBinding(IOSDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.secondTitle, "field 'secondTitle'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
  }

  @Override
  public void unbind() {
    IOSDialog target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.secondTitle = null;
    target.cancel = null;
    target.sure = null;
  }
}
