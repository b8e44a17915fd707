/*
 * Connects BYHomeSearchView's fields and click methods to views. The constructor looks up each id
 * in the source view, casts it into the target's field and installs a click listener that calls
 * the matching handler; unbind reverses all of it. The four View fields keep the listened views so
 * unbind can detach their listeners after the target's fields are cleared.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYHomeSearchView_ViewBinding implements Unbinder {
  private BYHomeSearchView target;

  private View qrCodeView;
  private View searchView;
  private View messageView;
  private View avatorView;

  public BYHomeSearchView_ViewBinding(BYHomeSearchView target) {
    // Searches the target's own children for every id, the same as passing the target itself as
    // the source.
    this(target, target);
  }

  public BYHomeSearchView_ViewBinding(final BYHomeSearchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method for that error; castView throws likewise when the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'mQrCode' and method 'onQrCodeClicked'");
    target.mQrCode = Utils.castView(view, R.id.qr_code, "field 'mQrCode'", ImageView.class);
    qrCodeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap calls the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onSearchClicked'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "field 'mMessage' and method 'onMessageClicked'");
    target.mMessage = Utils.castView(view, R.id.message, "field 'mMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.avator, "field 'mAvator' and method 'onAvatorClicked'");
    target.mAvator = Utils.castView(view, R.id.avator, "field 'mAvator'", ImageView.class);
    avatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BYHomeSearchView target = this.target;
    // A second unbind throws instead of silently passing, because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;
    target.mSearch = null;
    target.mMessage = null;
    target.mAvator = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    avatorView.setOnClickListener(null);
    avatorView = null;
  }
}
