/*
 * Binds OrderDetailsActivity's views and click handlers. The constructor looks up each required
 * view in the source hierarchy, casts it into the activity's matching field, and attaches
 * debounced listeners that call the activity's handler methods. unbind later clears those fields
 * and detaches the listeners. Binding and unbinding pair up one-to-one, because a second unbind
 * fails.
 */
package com.zalvora.store.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private OrderDetailsActivity target;

  /**
   * This field and the three below hold the clickable views only so unbind can detach their
   * listeners.
   */
  private View view7f090673;

  private View view7f0906e8;

  private View view7f090890;

  private View view7f090902;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // another type, using the description string in the message.
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
    target.textstate_desc_reason = Utils.findRequiredViewAsType(source, R.id.textstate_desc_reason, "field 'textstate_desc_reason'", TextView.class);
    // Looked up once as a plain View so the same instance is both cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.textAgain, "field 'textAgain' and method 'onBuyAgain'");
    target.textAgain = Utils.castView(view, R.id.textAgain, "field 'textAgain'", TextView.class);
    view7f090890 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so onBuyAgain does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAgain();
      }
    });
    target.textorder_yue = Utils.findRequiredViewAsType(source, R.id.textorder_yue, "field 'textorder_yue'", TextView.class);
    target.yueLayout = Utils.findRequiredViewAsType(source, R.id.yueLayout, "field 'yueLayout'", LinearLayout.class);
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.giftLayout, "field 'giftLayout'", LinearLayout.class);
    target.textorder_gift = Utils.findRequiredViewAsType(source, R.id.textorder_gift, "field 'textorder_gift'", TextView.class);
    target.pvLayout = Utils.findRequiredViewAsType(source, R.id.pvLayout, "field 'pvLayout'", RelativeLayout.class);
    target.pvLable = Utils.findRequiredViewAsType(source, R.id.pvLable, "field 'pvLable'", TextView.class);
    target.pvDesc = Utils.findRequiredViewAsType(source, R.id.pvDesc, "field 'pvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pvLog, "field 'pvLog' and method 'pvLog'");
    target.pvLog = Utils.castView(view, R.id.pvLog, "field 'pvLog'", TextView.class);
    view7f0906e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pvLog();
      }
    });
    target.auditLayout = Utils.findRequiredViewAsType(source, R.id.auditLayout, "field 'auditLayout'", LinearLayout.class);
    target.auditResult = Utils.findRequiredViewAsType(source, R.id.auditResult, "field 'auditResult'", TextView.class);
    target.auditDoctor = Utils.findRequiredViewAsType(source, R.id.auditDoctor, "field 'auditDoctor'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
    target.onlinePay = Utils.findRequiredViewAsType(source, R.id.onlinePay, "field 'onlinePay'", TextView.class);
    // Bound as a plain View, with no cast.
    target.onlineLayout = Utils.findRequiredView(source, R.id.onlineLayout, "field 'onlineLayout'");
    target.onlinePayLable = Utils.findRequiredViewAsType(source, R.id.onlinePayLable, "field 'onlinePayLable'", TextView.class);
    target.realPayLayout = Utils.findRequiredView(source, R.id.realPayLayout, "field 'realPayLayout'");
    target.giftLable = Utils.findRequiredViewAsType(source, R.id.giftLable, "field 'giftLable'", TextView.class);
    target.yueLable = Utils.findRequiredViewAsType(source, R.id.yueLable, "field 'yueLable'", TextView.class);
    // This view and the one below are bound for clicks only, without a field on the activity.
    view = Utils.findRequiredView(source, R.id.orderSnCopy, "method 'onCopyClicked'");
    view7f090673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textto, "method 'invoiceTo'");
    view7f090902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invoiceTo();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call fails here rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.crossIcon = null;
    target.textstate_desc_reason = null;
    target.textAgain = null;
    target.textorder_yue = null;
    target.yueLayout = null;
    target.giftLayout = null;
    target.textorder_gift = null;
    target.pvLayout = null;
    target.pvLable = null;
    target.pvDesc = null;
    target.pvLog = null;
    target.auditLayout = null;
    target.auditResult = null;
    target.auditDoctor = null;
    target.orderAmount = null;
    target.onlinePay = null;
    target.onlineLayout = null;
    target.onlinePayLable = null;
    target.realPayLayout = null;
    target.giftLable = null;
    target.yueLable = null;

    // Detaching listeners drops the views' references to the activity through the click closures.
    view7f090890.setOnClickListener(null);
    view7f090890 = null;
    view7f0906e8.setOnClickListener(null);
    view7f0906e8 = null;
    view7f090673.setOnClickListener(null);
    view7f090673 = null;
    view7f090902.setOnClickListener(null);
    view7f090902 = null;
  }
}
