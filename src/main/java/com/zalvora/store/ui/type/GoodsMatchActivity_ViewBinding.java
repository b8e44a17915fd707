/*
 * Binds the views and click handlers of GoodsMatchActivity from an inflated view tree, in the form
 * ButterKnife generates. The constructor looks up each required view by id and casts it into the
 * matching target field. For the eight clickable views it also keeps its own reference and
 * attaches a debouncing listener that forwards to a method on the target. unbind() undoes this by
 * nulling every target field and then detaching and dropping each stored listener view. It may be
 * called only once per binding, because a second call throws.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;

public class GoodsMatchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value marks the bindings as cleared and is the guard against a
   * second unbind.
   */
  private GoodsMatchActivity target;

  /**
   * Each of these views has a click listener, so it is kept here to remove that listener in
   * unbind(), which nulls the target's own fields first.
   */
  private View btnBackView;
  private View zengDetailView;
  private View goCartView;
  private View btnModelView;
  private View btnSortView;
  private View btnSaleView;
  private View infoGoView;
  private View btnPriceView;

  public GoodsMatchActivity_ViewBinding(GoodsMatchActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsMatchActivity_ViewBinding(final GoodsMatchActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that Utils.findRequiredView raises when this id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run its
    // queue again after a handled click, so a rapid double tap runs onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.zengDetail, "field 'zengDetail' and method 'onViewClicked'");
    target.zengDetail = Utils.castView(view, R.id.zengDetail, "field 'zengDetail'", TypefaceTextView.class);
    zengDetailView = view;
    // zengDetail and goCart both forward to onViewClicked and pass the clicked view, so the target
    // has to tell them apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goCart, "field 'goCart' and method 'onViewClicked'");
    target.goCart = Utils.castView(view, R.id.goCart, "field 'goCart'", TypefaceTextView.class);
    goCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSearch has no listener, so it is bound in one call and no separate reference is kept.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnModel, "field 'btnModel' and method 'btnModelClicked'");
    target.btnModel = Utils.castView(view, R.id.btnModel, "field 'btnModel'", ImageView.class);
    btnModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnModelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSort, "field 'btnSort' and method 'btnSortClicked'");
    // btnSort and btnSale are stored without a castView call because the field takes the plain
    // View returned by the lookup.
    target.btnSort = view;
    btnSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSortClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSale, "field 'btnSale' and method 'btnSaleClicked'");
    target.btnSale = view;
    btnSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_go, "field 'info_go' and method 'btnInfoGoClicked'");
    target.info_go = Utils.castView(view, R.id.info_go, "field 'info_go'", TypefaceTextView.class);
    infoGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInfoGoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrice, "field 'btnPrice' and method 'btnPriceClicked'");
    target.btnPrice = Utils.castView(view, R.id.btnPrice, "field 'btnPrice'", TextView.class);
    btnPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPriceClicked();
      }
    });
    // The remaining views only display data and have no click handlers, so only the target fields
    // are set.
    target.coupeInfo = Utils.findRequiredViewAsType(source, R.id.coupeInfo, "field 'coupeInfo'", TextView.class);
    target.dataView = Utils.findRequiredViewAsType(source, R.id.dataView, "field 'dataView'", RecyclerView.class);
    target.zengLayout = Utils.findRequiredViewAsType(source, R.id.zengLayout, "field 'zengLayout'", LinearLayout.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.zengText = Utils.findRequiredViewAsType(source, R.id.zengText, "field 'zengText'", TextView.class);
    target.coupeLayout = Utils.findRequiredViewAsType(source, R.id.coupeLayout, "field 'coupeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodsMatchActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the listener references
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields from the activity sees null, so callers must not
    // touch views after unbinding.
    target.btnBack = null;
    target.zengDetail = null;
    target.goCart = null;
    target.tvSearch = null;
    target.btnModel = null;
    target.btnSort = null;
    target.btnSale = null;
    target.info_go = null;
    target.btnPrice = null;
    target.coupeInfo = null;
    target.dataView = null;
    target.zengLayout = null;
    target.total = null;
    target.zengText = null;
    target.coupeLayout = null;

    // Removing the listeners breaks the link from each view back to the target that the anonymous
    // listeners hold.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    zengDetailView.setOnClickListener(null);
    zengDetailView = null;
    goCartView.setOnClickListener(null);
    goCartView = null;
    btnModelView.setOnClickListener(null);
    btnModelView = null;
    btnSortView.setOnClickListener(null);
    btnSortView = null;
    btnSaleView.setOnClickListener(null);
    btnSaleView = null;
    infoGoView.setOnClickListener(null);
    infoGoView = null;
    btnPriceView.setOnClickListener(null);
    btnPriceView = null;
  }
}
