/*
 * Looks up the three views that GoodsListFragment marks with @BindView in the inflated root and
 * writes them into its fields. unbind sets them back to null.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

public class GoodsListFragment_ViewBinding implements Unbinder {
  private GoodsListFragment target;

  @UiThread
  public GoodsListFragment_ViewBinding(GoodsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has the wrong
    // type, so the layout must provide all three.
    target.listViewID = Utils.findRequiredViewAsType(source, R.id.listViewID, "field 'listViewID'", SwipRecyclerView.class);
    target.rl_main_list = Utils.findRequiredViewAsType(source, R.id.rl_main_list, "field 'rl_main_list'", RelativeLayout.class);
    target.top_btn = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'top_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting listViewID to null here is what the fragment's response callback checks before
    // touching the list.
    target.listViewID = null;
    target.rl_main_list = null;
    target.top_btn = null;
  }
}
