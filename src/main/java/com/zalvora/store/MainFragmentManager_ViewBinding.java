/*
 * Wires MainFragmentManager's two view fields: a constructor looks up the pager and tab layout by
 * id and assigns them, and unbind nulls both fields and can run only once per binding.
 */
package com.zalvora.store;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainFragmentManager_ViewBinding implements Unbinder {
  private MainFragmentManager target;

  public MainFragmentManager_ViewBinding(MainFragmentManager target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainFragmentManager_ViewBinding(MainFragmentManager target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainFragmentManager target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mTabLayout = null;
  }
}
