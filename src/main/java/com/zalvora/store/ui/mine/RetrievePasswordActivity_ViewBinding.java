/*
 * Keeps the activity it was built with so that unbind can release it; this binding attaches no
 * views. Unbinding must happen only once.
 */
package com.zalvora.store.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class RetrievePasswordActivity_ViewBinding<T extends RetrievePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
