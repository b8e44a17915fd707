/*
 * Binds the single btnSort drop-down of GoodsListFragmentManager. When no source view is given, it
 * searches the window's decor view. unbind clears both the stored target and the field.
 */
package com.zalvora.store.ui.type;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.louisgeek.dropdownviewlib.DropDownView;

public class GoodsListFragmentManager_ViewBinding implements Unbinder {
  private GoodsListFragmentManager target;

  @UiThread
  public GoodsListFragmentManager_ViewBinding(GoodsListFragmentManager target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListFragmentManager_ViewBinding(GoodsListFragmentManager target, View source) {
    this.target = target;

    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btnSort, "field 'btnSort'", DropDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListFragmentManager target = this.target;
    // Because target is cleared first, the binder can be used only once: a second unbind finds
    // null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSort = null;
  }
}
