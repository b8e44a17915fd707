/*
 * Binds ShowPromotionsListAdapter.ViewHolder fields to views in a row. The constructor looks up
 * the two required views by id with their expected types, and unbind() nulls those fields and the
 * target. A second unbind() throws because the target is already cleared.
 */
package com.zalvora.store.ui.goodsdetail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class ShowPromotionsListAdapter$ViewHolder_ViewBinding<T extends ShowPromotionsListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShowPromotionsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvPromotions = Utils.findRequiredViewAsType(source, R.id.tv_promotions, "field 'mTvPromotions'", TextView.class);
    target.mLlPromotions = Utils.findRequiredViewAsType(source, R.id.ll_promotions, "field 'mLlPromotions'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so clearing twice fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPromotions = null;
    target.mLlPromotions = null;

    this.target = null;
  }
}
