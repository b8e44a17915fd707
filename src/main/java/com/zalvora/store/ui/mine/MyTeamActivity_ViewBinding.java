/*
 * Looks up MyTeamActivity's views inside a root view, stores them in the activity's fields, and
 * attaches click handlers that call the activity's handler methods; unbind later undoes every
 * step. The activity's layout must be set before construction, because each lookup fails when its
 * id is missing from the root. Eight views get listeners. Each of those views is also kept in a
 * field of this class so that unbind can detach its listener. The binding holds the activity until
 * unbind, which may run only once.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets this to null, which also marks the
   * binding as cleared.
   */
  private MyTeamActivity target;

  /**
   * Kept only so unbind can remove the listener on the type1 view; the other ...ClickView fields
   * do the same for their own views.
   */
  private View type1ClickView;

  private View type2ClickView;

  private View type3ClickView;

  private View type4ClickView;

  private View allOrderClickView;

  private View searchCancelClickView;

  private View userMarkClickView;

  private View zujiClickView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the content view must already be set or the required lookups fail.
   */
  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils throws IllegalStateException naming the quoted field or method
   * when the id is missing, and castView throws when the found view is not of the stated class.
   * The quoted descriptions exist only for those error messages.
   */
  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    // Reused holder for each view that gets both a field and a click listener, so the same
    // instance is cast into the field and then given the listener.
    View view;
    target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TypefaceTextView.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TypefaceTextView.class);
    target.memberNameLable = Utils.findRequiredViewAsType(source, R.id.memberNameLable, "field 'memberNameLable'", TypefaceTextView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.memberName, "field 'memberName'", TypefaceTextView.class);
    target.memberBindLable = Utils.findRequiredViewAsType(source, R.id.memberBindLable, "field 'memberBindLable'", TypefaceTextView.class);
    target.memberBind = Utils.findRequiredViewAsType(source, R.id.memberBind, "field 'memberBind'", TypefaceTextView.class);
    target.memberMobileLable = Utils.findRequiredViewAsType(source, R.id.memberMobileLable, "field 'memberMobileLable'", TypefaceTextView.class);
    target.memberMobile = Utils.findRequiredViewAsType(source, R.id.memberMobile, "field 'memberMobile'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.type1, "field 'type1' and method 'onType1Clicked'");
    target.type1 = Utils.castView(view, R.id.type1, "field 'type1'", TypefaceTextView.class);
    type1ClickView = view;
    // The debouncing listener collapses rapid repeat taps into a single doClick call. It captures
    // the final target parameter, which keeps the activity reachable from this view until unbind
    // clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onType1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.type2, "field 'type2' and method 'onType2Clicked'");
    target.type2 = Utils.castView(view, R.id.type2, "field 'type2'", TypefaceTextView.class);
    type2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onType2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.type3, "field 'type3' and method 'onType3Clicked'");
    target.type3 = Utils.castView(view, R.id.type3, "field 'type3'", TypefaceTextView.class);
    type3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onType3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.type4, "field 'type4' and method 'onType4Clicked'");
    target.type4 = Utils.castView(view, R.id.type4, "field 'type4'", TypefaceTextView.class);
    type4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onType4Clicked();
      }
    });
    target.avisbleOrder = Utils.findRequiredViewAsType(source, R.id.avisbleOrder, "field 'avisbleOrder'", TypefaceTextView.class);
    target.avisibleOrderAccount = Utils.findRequiredViewAsType(source, R.id.avisibleOrderAccount, "field 'avisibleOrderAccount'", TypefaceTextView.class);
    target.totalEaring = Utils.findRequiredViewAsType(source, R.id.totalEaring, "field 'totalEaring'", TypefaceTextView.class);
    // ralationLayout and relationLayout are separate fields: this one binds R.id.ralationLayout,
    // while the one further down binds R.id.tabLayout.
    target.ralationLayout = Utils.findRequiredViewAsType(source, R.id.ralationLayout, "field 'ralationLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.allOrder, "field 'allOrder' and method 'onAllOrderClicked'");
    target.allOrder = Utils.castView(view, R.id.allOrder, "field 'allOrder'", TextView.class);
    allOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOrderClicked();
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted; searchLayout,
    // userMarkLayout, zujiDivider and zujiLayout follow the same rule.
    target.memberLayout = Utils.findRequiredView(source, R.id.memberLayout, "field 'memberLayout'");
    // The field name differs from the id: mFunsView holds R.id.funsView.
    target.mFunsView = Utils.findRequiredViewAsType(source, R.id.funsView, "field 'mFunsView'", RecyclerView.class);
    target.daili = Utils.findRequiredViewAsType(source, R.id.daili, "field 'daili'", TextView.class);
    target.dailiCount = Utils.findRequiredViewAsType(source, R.id.dailiCount, "field 'dailiCount'", TextView.class);
    // The field name differs from the id: relationLayout holds the view whose id is tabLayout.
    target.relationLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'relationLayout'", LinearLayout.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.searchInput, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchCancel, "field 'searchCancel' and method 'onSearchCancel'");
    target.searchCancel = Utils.castView(view, R.id.searchCancel, "field 'searchCancel'", TextView.class);
    searchCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancel();
      }
    });
    target.searchLayout = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
    view = Utils.findRequiredView(source, R.id.userMark, "field 'userMark' and method 'onUserMarkClicked'");
    target.userMark = Utils.castView(view, R.id.userMark, "field 'userMark'", TextView.class);
    userMarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMarkClicked();
      }
    });
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeView'", TextView.class);
    target.userMarkLayout = Utils.findRequiredView(source, R.id.userMarkLayout, "field 'userMarkLayout'");
    target.zujiDivider = Utils.findRequiredView(source, R.id.zujiDivider, "field 'zujiDivider'");
    target.zujiLayout = Utils.findRequiredView(source, R.id.zujiLayout, "field 'zujiLayout'");
    // The zuji view gets only a click handler and no activity field, so unbind has no field to
    // null for it, just the listener to remove.
    view = Utils.findRequiredView(source, R.id.zuji, "method 'onZujiClicked'");
    zujiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZujiClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing it, so a second call finds null and throws instead
    // of clearing again.
    MyTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor so the activity no longer holds the views
    // after unbind.
    target.avator = null;
    target.name = null;
    target.role = null;
    target.memberNameLable = null;
    target.memberName = null;
    target.memberBindLable = null;
    target.memberBind = null;
    target.memberMobileLable = null;
    target.memberMobile = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.type4 = null;
    target.avisbleOrder = null;
    target.avisibleOrderAccount = null;
    target.totalEaring = null;
    target.ralationLayout = null;
    target.allOrder = null;
    target.memberLayout = null;
    target.mFunsView = null;
    target.daili = null;
    target.dailiCount = null;
    target.relationLayout = null;
    target.searchInput = null;
    target.searchCancel = null;
    target.searchLayout = null;
    target.userMark = null;
    target.badgeView = null;
    target.userMarkLayout = null;
    target.zujiDivider = null;
    target.zujiLayout = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the activity; the field is nulled afterwards so this binding holds no views either.
    type1ClickView.setOnClickListener(null);
    type1ClickView = null;
    type2ClickView.setOnClickListener(null);
    type2ClickView = null;
    type3ClickView.setOnClickListener(null);
    type3ClickView = null;
    type4ClickView.setOnClickListener(null);
    type4ClickView = null;
    allOrderClickView.setOnClickListener(null);
    allOrderClickView = null;
    searchCancelClickView.setOnClickListener(null);
    searchCancelClickView = null;
    userMarkClickView.setOnClickListener(null);
    userMarkClickView = null;
    zujiClickView.setOnClickListener(null);
    zujiClickView = null;
  }
}
