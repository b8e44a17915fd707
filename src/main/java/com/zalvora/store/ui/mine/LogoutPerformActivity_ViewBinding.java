/*
 * Wires LogoutPerformActivity's annotated fields to the views of its layout and routes clicks on
 * countDown to its countDown method through a debounced listener. unbind clears those references
 * and the listener, and it may be called only once.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.widght.ClearWriteEditText;

public class LogoutPerformActivity_ViewBinding implements Unbinder {
  private LogoutPerformActivity target;

  private View countDownView;

  public LogoutPerformActivity_ViewBinding(LogoutPerformActivity target) {
    // With no source given, views are looked up from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LogoutPerformActivity_ViewBinding(final LogoutPerformActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the requested class.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ClearWriteEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ClearWriteEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.countDown, "field 'countDown' and method 'countDown'");
    target.countDown = Utils.castView(view, R.id.countDown, "field 'countDown'", TextView.class);
    // The countDown view is also kept here so that unbind can still detach its listener after the
    // target field is nulled.
    countDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countDown();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
  }

  @Override
  public void unbind() {
    LogoutPerformActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.phone = null;
    target.code = null;
    target.countDown = null;
    target.title = null;
    target.back = null;
    target.commit = null;

    countDownView.setOnClickListener(null);
    countDownView = null;
  }
}
