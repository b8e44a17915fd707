/*
 * Connects MineShareAct's annotated fields to views found under a root view, and routes clicks on
 * the copy and share buttons to copyCode and onShareClicked. The one-argument constructor uses the
 * activity window's decor view as the root. unbind clears all six fields and detaches both
 * listeners. After that, target is null and a second call throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineShareAct_ViewBinding implements Unbinder {
  private MineShareAct target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View copyCodeView;
  private View shareView;

  @UiThread
  public MineShareAct_ViewBinding(MineShareAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineShareAct_ViewBinding(final MineShareAct target, View source) {
    this.target = target;

    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'storeName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.copyCode, "field 'copyCode' and method 'copyCode'");
    target.copyCode = Utils.castView(view, R.id.copyCode, "field 'copyCode'", TextView.class);
    copyCodeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap copies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    target.qr = Utils.findRequiredViewAsType(source, R.id.qr, "field 'qr'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    // Looked up by id without a cast because the field is declared as a plain View.
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineShareAct target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteCode = null;
    target.storeName = null;
    target.copyCode = null;
    target.qr = null;
    target.share = null;
    target.shareLayout = null;

    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
