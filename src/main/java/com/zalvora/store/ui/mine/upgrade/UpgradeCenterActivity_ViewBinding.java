/*
 * Connects UpgradeCenterActivity's annotated fields and click methods to views found under a
 * source view, and undoes those connections in unbind. The one-argument constructor uses the
 * window's decor view as the source. Each required lookup fails with its quoted description if the
 * id is absent. The three clickable views are kept in fields so unbind can detach their listeners.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UpgradeCenterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards means the binding has already been released.
   */
  private UpgradeCenterActivity target;

  private View view2131296499;

  private View view2131298578;

  private View view2131297993;

  public UpgradeCenterActivity_ViewBinding(UpgradeCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeCenterActivity_ViewBinding(final UpgradeCenterActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TextView.class);
    target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", SimpleDraweeView.class);
    target.upgradeProgress = Utils.findRequiredViewAsType(source, R.id.upgradeProgress, "field 'upgradeProgress'", ProgressBar.class);
    // tip is bound both as a field and as a click method, so it is looked up once, cast, stored
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'tipClicked'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TextView.class);
    view2131298578 = view;
    // ButterKnife's debouncing listener swallows rapid repeat taps before calling tipClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClicked();
      }
    });
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    target.progressText2 = Utils.findRequiredViewAsType(source, R.id.progressText2, "field 'progressText2'", TextView.class);
    target.rightsLayout = Utils.findRequiredViewAsType(source, R.id.rightsLayout, "field 'rightsLayout'", LinearLayout.class);
    target.dataView = Utils.findRequiredViewAsType(source, R.id.dataView, "field 'dataView'", RecyclerView.class);
    target.icon_level = Utils.findRequiredViewAsType(source, R.id.icon_level, "field 'icon_level'", ImageView.class);
    // back and progressTextLayout bind only a method, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClicked'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressTextLayout, "method 'progressTextLayoutClicked'");
    view2131297993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.progressTextLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeCenterActivity target = this.target;
    // A second unbind throws instead of running again on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.role = null;
    target.avator = null;
    target.upgradeProgress = null;
    target.tip = null;
    target.progressText = null;
    target.progressText2 = null;
    target.rightsLayout = null;
    target.dataView = null;
    target.icon_level = null;

    // Listeners are detached so the released views keep no reference back to the activity.
    view2131298578.setOnClickListener(null);
    view2131298578 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131297993.setOnClickListener(null);
    view2131297993 = null;
  }
}
