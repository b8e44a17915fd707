/*
 * Attaches the activity's list and refresh layout fields to their views by id, and detaches them
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if a view is missing or of another type.
 */
package com.zalvora.store.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.custom.XListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListSearchActivity_ViewBinding implements Unbinder {
  private OrderListSearchActivity target;

  public OrderListSearchActivity_ViewBinding(OrderListSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListSearchActivity_ViewBinding(OrderListSearchActivity target, View source) {
    this.target = target;

    target.mSearchData = Utils.findRequiredViewAsType(source, R.id.searchData, "field 'mSearchData'", XListView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderListSearchActivity target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchData = null;
    target.mRefreshView = null;
  }
}
