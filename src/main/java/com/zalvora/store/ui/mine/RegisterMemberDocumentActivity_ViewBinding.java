/*
 * Binds the wvContent WebView of RegisterMemberDocumentActivity on top of its base class's
 * bindings. The superclass constructor runs first; unbind clears wvContent before calling
 * super.unbind, and a second unbind throws.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.base.BaseActivity_ViewBinding;

public class RegisterMemberDocumentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterMemberDocumentActivity target;

  public RegisterMemberDocumentActivity_ViewBinding(RegisterMemberDocumentActivity target) {
    // Uses the window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterMemberDocumentActivity_ViewBinding(RegisterMemberDocumentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails through Utils if wvContent is absent or is not a WebView.
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    RegisterMemberDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;

    super.unbind();
  }
}
