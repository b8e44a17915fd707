/*
 * Assigns the title, message and button fields of an IOSSingleDialog from a root view and clears
 * them on unbind.
 */
package com.zalvora.store.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class IOSSingleDialog_ViewBinding implements Unbinder {
  private IOSSingleDialog target;

  public IOSSingleDialog_ViewBinding(IOSSingleDialog target) {
    // Binds against the window's decor view, so the content view has to be set first; a missing id
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public IOSSingleDialog_ViewBinding(IOSSingleDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.secondTitle, "field 'secondTitle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
  }

  @Override
  public void unbind() {
    IOSSingleDialog target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.secondTitle = null;
    target.sure = null;
  }
}
