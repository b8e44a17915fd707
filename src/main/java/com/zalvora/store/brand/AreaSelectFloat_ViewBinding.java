/*
 * Binds AreaSelectFloat's areaView to the RecyclerView with id area in the inflated view, and
 * clears that reference again on unbind.
 */
package com.zalvora.store.brand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class AreaSelectFloat_ViewBinding implements Unbinder {
  private AreaSelectFloat target;

  public AreaSelectFloat_ViewBinding(AreaSelectFloat target, View source) {
    this.target = target;

    target.areaView = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AreaSelectFloat target = this.target;
    // unbind may run only once; a second call throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaView = null;
  }
}
