/*
 * Binds the tab layout, the NoScrollViewPager and the banner of EvaluateListActivity, and clears
 * them in unbind. Utils.findRequiredViewAsType fails right away if an id is missing from the
 * layout or has the wrong view type, so the activity's fields are never left silently null after
 * binding.
 */
package com.zalvora.store.ui.type;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public class EvaluateListActivity_ViewBinding implements Unbinder {
  private EvaluateListActivity target;

  public EvaluateListActivity_ViewBinding(EvaluateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateListActivity_ViewBinding(EvaluateListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.advance, "field 'mBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    EvaluateListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first turns any later unbind into an IllegalStateException instead of a
    // repeated clear.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBanner = null;
  }
}
