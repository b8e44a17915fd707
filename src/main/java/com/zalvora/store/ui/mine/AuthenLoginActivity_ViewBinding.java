/*
 * Binds AuthenLoginActivity's views by id. Each required view is looked up in the source view and
 * cast into the activity's field where one exists. The four clickable views get debouncing
 * listeners that call onPhoneLogin, authenLoginClick or pwdLogin. unbind reverses this by clearing
 * the fields and the listeners.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class AuthenLoginActivity_ViewBinding implements Unbinder {
  private AuthenLoginActivity target;

  private View btnPhoneView;
  private View authenLoginView;
  private View toLoginView;
  private View btnPwdView;

  /**
   * Uses the window's decor view as the search root, so binding must happen after setContentView.
   */
  public AuthenLoginActivity_ViewBinding(AuthenLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthenLoginActivity_ViewBinding(final AuthenLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    // btnPhone and toLogin both route to onPhoneLogin.
    view = Utils.findRequiredView(source, R.id.btnPhone, "field 'btnPhone' and method 'onPhoneLogin'");
    target.btnPhone = Utils.castView(view, R.id.btnPhone, "field 'btnPhone'", TextView.class);
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLogin();
      }
    });
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", TextView.class);
    target.phoneTip = Utils.findRequiredViewAsType(source, R.id.phoneTip, "field 'phoneTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authenLogin, "field 'authenLogin' and method 'authenLoginClick'");
    target.authenLogin = Utils.castView(view, R.id.authenLogin, "field 'authenLogin'", TextView.class);
    authenLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toLogin, "field 'toLogin' and method 'onPhoneLogin'");
    target.toLogin = Utils.castView(view, R.id.toLogin, "field 'toLogin'", TextView.class);
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLogin();
      }
    });
    target.loginTip = Utils.findRequiredViewAsType(source, R.id.loginTip, "field 'loginTip'", TextView.class);
    // btnPwd has only a click method and no field, so its view is kept here just to clear its
    // listener on unbind.
    view = Utils.findRequiredView(source, R.id.btnPwd, "method 'pwdLogin'");
    btnPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pwdLogin();
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws. Removing the listeners drops
   * the anonymous classes' references to the activity.
   */
  @Override
  public void unbind() {
    AuthenLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPhone = null;
    target.phoneNum = null;
    target.phoneTip = null;
    target.authenLogin = null;
    target.toLogin = null;
    target.loginTip = null;

    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    authenLoginView.setOnClickListener(null);
    authenLoginView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    btnPwdView.setOnClickListener(null);
    btnPwdView = null;
  }
}
