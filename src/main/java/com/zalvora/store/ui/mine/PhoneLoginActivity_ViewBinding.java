/*
 * Binds the phone-login views to PhoneLoginActivity fields and wires their click handlers. The
 * one-argument constructor searches from the window's decor view. The two-argument one looks up
 * btnPhone, loginTip and loginTipText and fails through Utils if any view is missing or has the
 * wrong type. unbind undoes this once.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private PhoneLoginActivity target;

  private View btnPhoneView;
  private View loginTipView;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPhone, "field 'btnPhone' and method 'onPhoneLogin'");
    target.btnPhone = Utils.castView(view, R.id.btnPhone, "field 'btnPhone'", TextView.class);
    btnPhoneView = view;
    // Debounced taps go to onPhoneLogin; the view is kept so unbind can remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginTip, "field 'loginTip' and method 'tipClicked'");
    target.loginTip = Utils.castView(view, R.id.loginTip, "field 'loginTip'", CheckedTextView.class);
    loginTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClicked();
      }
    });
    target.loginTipText = Utils.findRequiredViewAsType(source, R.id.loginTipText, "field 'loginTipText'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPhone = null;
    target.loginTip = null;
    target.loginTipText = null;

    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    loginTipView.setOnClickListener(null);
    loginTipView = null;
  }
}
