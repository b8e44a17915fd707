/*
 * Fills an OrderListActivity's view fields from a root view, wires click handlers on the banner
 * and back button, and clears all of it on unbind. The constructor looks up each required view by
 * id and keeps the two clickable views so unbind can detach their listeners. unbind works once,
 * and a second call throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.youth.banner.Banner;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View mBannerView;

  private View mBtnBackView;

  public OrderListActivity_ViewBinding(OrderListActivity activity) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'bannerClicked'");
    target.mBanner = Utils.<Banner>castView(view, R.id.banner, "field 'mBanner'", Banner.class);
    this.mBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.bannerClicked();
      }
    });
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.orderSearchLayout = Utils.findRequiredView(source, R.id.orderSearchLayout, "field 'orderSearchLayout'");
    target.orderCodeDivider = Utils.findRequiredView(source, R.id.orderCodeDivider, "field 'orderCodeDivider'");
    target.phoneDivider = Utils.findRequiredView(source, R.id.phoneDivider, "field 'phoneDivider'");
    // From here on, source refers to the back button rather than the root, so any new lookup must
    // go above this line.
    source = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClicked'");
    this.mBtnBackView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  public void unbind() {
    OrderListActivity orderListActivity = this.target;
    if (orderListActivity != null) {
      // Nulling target first makes any later unbind call throw.
      this.target = null;
      orderListActivity.mBanner = null;
      orderListActivity.tvCommonTitle = null;
      orderListActivity.orderSearchLayout = null;
      orderListActivity.orderCodeDivider = null;
      orderListActivity.phoneDivider = null;
      // The handlers capture the activity, so removing them stops the views from keeping it
      // reachable.
      this.mBannerView.setOnClickListener(null);
      this.mBannerView = null;
      this.mBtnBackView.setOnClickListener(null);
      this.mBtnBackView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
