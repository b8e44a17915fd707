/*
 * Attaches the activity's mobile label and captcha field to their views by id, and detaches them
 * on unbind. The one-argument constructor looks them up under the window's decor view.
 * findRequiredViewAsType throws if either view is missing or of another type.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class PayPwdSmsFloat_ViewBinding implements Unbinder {
  private PayPwdSmsFloat target;

  public PayPwdSmsFloat_ViewBinding(PayPwdSmsFloat target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayPwdSmsFloat_ViewBinding(PayPwdSmsFloat target, View source) {
    this.target = target;

    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    target.etSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.etSmsCaptcha, "field 'etSmsCaptcha'", EditText.class);
  }

  @Override
  public void unbind() {
    PayPwdSmsFloat target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobile = null;
    target.etSmsCaptcha = null;
  }
}
