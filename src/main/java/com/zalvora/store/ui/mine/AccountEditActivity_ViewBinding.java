/*
 * Connects AccountEditActivity's fields to views found by id under the activity's decor view or a
 * given root; each lookup fails if the view is missing or of another type. The add and commit
 * views also get click listeners that call addImage and commit on the activity. unbind reverses
 * this: it nulls every field, removes both listeners and throws if called a second time.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AccountEditActivity_ViewBinding implements Unbinder {
  private AccountEditActivity target;

  /**
   * Held so unbind can detach the click listeners after the activity's fields are already cleared.
   */
  private View addView;

  private View commitView;

  public AccountEditActivity_ViewBinding(AccountEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountEditActivity_ViewBinding(final AccountEditActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", EditText.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", EditText.class);
    target.bankb = Utils.findRequiredViewAsType(source, R.id.bankb, "field 'bankb'", EditText.class);
    target.cardUploadLable = Utils.findRequiredViewAsType(source, R.id.cardUploadLable, "field 'cardUploadLable'", TextView.class);
    target.identityImage = Utils.findRequiredViewAsType(source, R.id.identityImage, "field 'identityImage'", SimpleDraweeView.class);
    View view;
    // Looked up once as a plain View so the same instance is both cast into the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'addImage'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    addView = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts on the
    // clicked view has run, so a very fast double tap calls addImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    // Same debouncing for commit, so a double tap within that window posts the form once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commit();
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AccountEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.identity = null;
    target.account = null;
    target.bank = null;
    target.bankb = null;
    target.cardUploadLable = null;
    target.identityImage = null;
    target.add = null;
    target.commit = null;
    target.frame = null;

    // Removing the listeners stops the views from calling back into the released activity.
    addView.setOnClickListener(null);
    addView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
