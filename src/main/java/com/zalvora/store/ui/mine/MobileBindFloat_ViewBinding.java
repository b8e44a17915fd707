/*
 * Connects MobileBindFloat's annotated fields and its onClick method to the views of its layout.
 * The constructor looks up each view by id, assigns the typed fields, and registers debounced
 * click listeners for back, getCode, commit and veryCode. unbind reverses this by clearing the
 * fields and detaching the listeners, and it may run only once.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.widght.ClearWriteEditText;

public class MobileBindFloat_ViewBinding implements Unbinder {
  private MobileBindFloat target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View view7f0900f3;

  private View view7f090362;

  private View view7f090227;

  private View view7f090bbd;

  public MobileBindFloat_ViewBinding(MobileBindFloat target) {
    // Uses the window's decor view as the search root for the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public MobileBindFloat_ViewBinding(final MobileBindFloat target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, so the layout must contain every bound id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f0900f3 = view;
    // The debouncing listener ignores rapid repeat taps before forwarding the click to the
    // activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mobileInput = Utils.findRequiredViewAsType(source, R.id.mobileInput, "field 'mobileInput'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.codeInput, "field 'codeInput'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    view7f090227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // veryCode has no field, only a click handler, so it is stored just for unbinding.
    view = Utils.findRequiredView(source, R.id.veryCode, "method 'onClick'");
    view7f090bbd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MobileBindFloat target = this.target;
    // A second unbind throws instead of silently clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.mobileInput = null;
    target.getCode = null;
    target.codeInput = null;
    target.commit = null;

    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f090227.setOnClickListener(null);
    view7f090227 = null;
    view7f090bbd.setOnClickListener(null);
    view7f090bbd = null;
  }
}
