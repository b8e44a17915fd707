/*
 * Finds the required RecyclerView with id accountView under the activity's decor view or a given
 * root and assigns it to the activity's field; unbind clears that field again.
 */
package com.zalvora.store.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.accountView = Utils.findRequiredViewAsType(source, R.id.accountView, "field 'accountView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running twice.
    this.target = null;

    target.accountView = null;
  }
}
