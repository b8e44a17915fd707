/*
 * Connects MineFunsAct's annotated fields to views found under a root view, and routes clicks on
 * the date and search buttons to selectDate and onSearchCancel. The one-argument constructor uses
 * the activity window's decor view as the root. unbind undoes this once: it clears the activity's
 * view fields and removes both click listeners, and a second call throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.recycler.SwipRecyclerView;

public class MineFunsAct_ViewBinding implements Unbinder {
  private MineFunsAct target;

  /**
   * Kept so that unbind can remove the listeners from the same views after the target's fields
   * have been cleared.
   */
  private View selectDateView;
  private View searchCancelView;

  @UiThread
  public MineFunsAct_ViewBinding(MineFunsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineFunsAct_ViewBinding(final MineFunsAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mFunsView = Utils.findRequiredViewAsType(source, R.id.funsView, "field 'mFunsView'", SwipRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.selectDate, "field 'selectDate' and method 'selectDate'");
    target.selectDate = Utils.castView(view, R.id.selectDate, "field 'selectDate'", TextView.class);
    selectDateView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // selectDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.selectDateCount = Utils.findRequiredViewAsType(source, R.id.selectDateCount, "field 'selectDateCount'", TextView.class);
    target.relationLayout = Utils.findRequiredViewAsType(source, R.id.relationLayout, "field 'relationLayout'", LinearLayout.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.searchInput, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchCancel, "field 'searchCancel' and method 'onSearchCancel'");
    target.searchCancel = Utils.castView(view, R.id.searchCancel, "field 'searchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFunsAct target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mFunsView = null;
    target.selectDate = null;
    target.selectDateCount = null;
    target.relationLayout = null;
    target.searchInput = null;
    target.searchCancel = null;

    selectDateView.setOnClickListener(null);
    selectDateView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
