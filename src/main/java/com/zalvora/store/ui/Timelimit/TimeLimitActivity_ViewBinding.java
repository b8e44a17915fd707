/*
 * Connects TimeLimitActivity's annotated fields to views found by id under a root view and routes
 * clicks on back and rule to onViewClicked. unbind, allowed once, clears the fields and the two
 * click listeners.
 */
package com.zalvora.store.ui.Timelimit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.NoScrollViewPager;
import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;
import com.google.android.material.tabs.TabLayout;

public class TimeLimitActivity_ViewBinding implements Unbinder {
  private TimeLimitActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0900f3;

  private View view7f090799;

  @UiThread
  public TimeLimitActivity_ViewBinding(TimeLimitActivity target) {
    // With no root given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeLimitActivity_ViewBinding(final TimeLimitActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f0900f3 = view;
    // ButterKnife's debouncing listener drops further clicks until its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'onViewClicked'");
    target.rule = Utils.castView(view, R.id.rule, "field 'rule'", TypefaceTextView.class);
    view7f090799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLimitActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rule = null;
    target.topLayout = null;
    target.mTabLayout = null;
    target.mContent = null;

    // Removing the listeners drops their references to the activity.
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f090799.setOnClickListener(null);
    view7f090799 = null;
  }
}
