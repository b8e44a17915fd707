/*
 * Looks up the fragment's three bound views by id and assigns them to its fields, then clears them
 * on unbind. ButterKnife.bind in CategoryFragment creates it, and the Unbinder it returns is
 * released in onDestroyView.
 */
package com.zalvora.store.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.BYSearchView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", BYSearchView.class);
    target.mLeftMenu = Utils.findRequiredViewAsType(source, R.id.leftSlide, "field 'mLeftMenu'", RecyclerView.class);
    target.mRightContent = Utils.findRequiredViewAsType(source, R.id.rightContent, "field 'mRightContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mLeftMenu = null;
    target.mRightContent = null;
  }
}
