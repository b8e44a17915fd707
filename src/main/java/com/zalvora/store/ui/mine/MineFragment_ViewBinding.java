/*
 * Binds MineFragment's fields to views under a given root view and sends clicks on gradeLayout to
 * onGradeLayoutClicked through a debounced listener. Only the two-argument constructor exists, so
 * the caller supplies the root view as source. unbind nulls every bound field and detaches the
 * listener; it works once and throws on a repeat call.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View gradeLayoutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or, for typed lookups, if the view is not of the
    // given class, such as TypefaceTextView.
    target.tvYugu = Utils.findRequiredViewAsType(source, R.id.tvYugu, "field 'tvYugu'", TypefaceTextView.class);
    target.llYuguEaring = Utils.findRequiredViewAsType(source, R.id.llYuguEaring, "field 'llYuguEaring'", LinearLayout.class);
    target.tvAllYugu = Utils.findRequiredViewAsType(source, R.id.tvAllYugu, "field 'tvAllYugu'", TypefaceTextView.class);
    target.llAllYuguEaring = Utils.findRequiredViewAsType(source, R.id.llAllYuguEaring, "field 'llAllYuguEaring'", LinearLayout.class);
    // These three are bound as plain View, with no cast.
    target.llMineFav = Utils.findRequiredView(source, R.id.llMineFav, "field 'llMineFav'");
    target.topBg = Utils.findRequiredView(source, R.id.topBg, "field 'topBg'");
    target.favLayout = Utils.findRequiredView(source, R.id.favLayout, "field 'favLayout'");
    target.iconRole = Utils.findRequiredViewAsType(source, R.id.iconRole, "field 'iconRole'", ImageView.class);
    target.authDot = Utils.findRequiredViewAsType(source, R.id.authDot, "field 'authDot'", ImageView.class);
    // Field names differ from the layout ids here: mIconViews comes from iconRecycler and
    // mMemberContent from memberContent, so renaming either id means changing these lines.
    target.mIconViews = Utils.findRequiredViewAsType(source, R.id.iconRecycler, "field 'mIconViews'", RecyclerView.class);
    target.mMemberContent = Utils.findRequiredViewAsType(source, R.id.memberContent, "field 'mMemberContent'", RecyclerView.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.memberLayout, "field 'memberLayout'", LinearLayout.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.roleName, "field 'roleName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gradeLayout, "field 'gradeLayout' and method 'onGradeLayoutClicked'");
    // gradeLayout is both a field on the fragment and the click source. The extra gradeLayoutView
    // reference lets unbind remove the listener.
    target.gradeLayout = view;
    gradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeLayoutClicked();
      }
    });
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.gradeInfo = Utils.findRequiredViewAsType(source, R.id.gradeInfo, "field 'gradeInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second call, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYugu = null;
    target.llYuguEaring = null;
    target.tvAllYugu = null;
    target.llAllYuguEaring = null;
    target.llMineFav = null;
    target.topBg = null;
    target.favLayout = null;
    target.iconRole = null;
    target.authDot = null;
    target.mIconViews = null;
    target.mMemberContent = null;
    target.memberLayout = null;
    target.roleName = null;
    target.gradeLayout = null;
    target.gradeName = null;
    target.gradeInfo = null;

    // Detaching the listener drops its captured reference to the fragment.
    gradeLayoutView.setOnClickListener(null);
    gradeLayoutView = null;
  }
}
