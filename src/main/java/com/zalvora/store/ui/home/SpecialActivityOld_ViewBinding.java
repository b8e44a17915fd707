/*
 * Binds SpecialActivityOld's annotated fields to views found by id and wires its three click
 * handlers through debounced listeners. The one-argument constructor uses the activity window's
 * decor view as the search root. unbind clears those fields and detaches the listeners.
 */
package com.zalvora.store.ui.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.pulltorefresh.library.PullToRefreshScrollView;
import com.base.baiyang.widget.TypefaceTextView;

public class SpecialActivityOld_ViewBinding implements Unbinder {
  private SpecialActivityOld target;

  /**
   * The clicked views are kept so that unbind can remove the listeners set on them.
   */
  private View backButtonView;
  private View moreView;
  private View shareView;

  public SpecialActivityOld_ViewBinding(SpecialActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpecialActivityOld_ViewBinding(final SpecialActivityOld target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBack' and method 'onBackClicked'");
    target.mBack = Utils.castView(view, R.id.btnBack, "field 'mBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onMMoreClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onMShareClicked'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMShareClicked();
      }
    });
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpecialActivityOld target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mShare = null;
    target.pullToRefreshScrollView = null;
    target.mContent = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
