/*
 * Binds RetrievePasswordCompleteActivity's views for ButterKnife. It looks up the two password
 * fields and the submit button in a source view, and routes button clicks through a debouncing
 * listener to btnRegSubmitClick. unbind reverses this by clearing the injected fields and the
 * click listener, and it may be called only once.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class RetrievePasswordCompleteActivity_ViewBinding implements Unbinder {
  private RetrievePasswordCompleteActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View view7f090179;

  public RetrievePasswordCompleteActivity_ViewBinding(RetrievePasswordCompleteActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RetrievePasswordCompleteActivity_ViewBinding(final RetrievePasswordCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'etPhone'", EditText.class);
    target.pwdPerform = Utils.findRequiredViewAsType(source, R.id.pwdPerform, "field 'pwdPerform'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRegSubmit, "method 'btnRegSubmitClick'");
    view7f090179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegSubmitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RetrievePasswordCompleteActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.pwdPerform = null;

    view7f090179.setOnClickListener(null);
    view7f090179 = null;
  }
}
