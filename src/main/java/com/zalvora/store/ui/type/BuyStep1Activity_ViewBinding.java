/*
 * Connects the views of a BuyStep1Activity layout to that activity's fields and routes three
 * views' clicks to its handler methods. The constructor looks each view up by id under a source
 * view, casts it to the field's type and assigns it. Later, unbind clears every assigned field and
 * detaches the three click listeners. unbind may run only once, since it throws when the target
 * has already been cleared.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

/**
 * Implements Butterknife's Unbinder so the owner can release all view references through a single
 * unbind call.
 */
public class BuyStep1Activity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind sets it to null, which is how it detects
   * a repeated call.
   */
  private BuyStep1Activity target;

  /**
   * Each of these three fields keeps a view that received a click listener, so unbind can detach
   * it even when no activity field points at that view, as with the tv_type view.
   */
  private View giftInfoClickView;

  private View pvLogClickView;

  private View rezhengClickView;

  /**
   * Uses the activity window's decor view as the search root, so every id below must already be in
   * that window's hierarchy; the activity must have set its content view before this constructor
   * runs.
   */
  public BuyStep1Activity_ViewBinding(BuyStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyStep1Activity_ViewBinding(final BuyStep1Activity target, View source) {
    this.target = target;

    // Reused for the three views that get a click listener, holding each one between lookup and
    // listener setup.
    View view;
    // Each findRequiredViewAsType call finds the view by id and casts it to the given class,
    // failing with an exception that quotes the description string if the view is missing or of
    // another type; a layout change that drops or retypes any of these ids makes the whole binding
    // fail at construction.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvCommonTitleBorder = Utils.findRequiredViewAsType(source, R.id.tvCommonTitleBorder, "field 'tvCommonTitleBorder'", TextView.class);
    target.editFCodeID = Utils.findRequiredViewAsType(source, R.id.editFCodeID, "field 'editFCodeID'", EditText.class);
    target.fCodeLayoutID = Utils.findRequiredViewAsType(source, R.id.fCodeLayoutID, "field 'fCodeLayoutID'", LinearLayout.class);
    target.noAreaInfoID = Utils.findRequiredViewAsType(source, R.id.noAreaInfoID, "field 'noAreaInfoID'", TextView.class);
    target.areaInfoID = Utils.findRequiredViewAsType(source, R.id.areaInfoID, "field 'areaInfoID'", TextView.class);
    target.trueNameID = Utils.findRequiredViewAsType(source, R.id.trueNameID, "field 'trueNameID'", TextView.class);
    target.mobPhoneID = Utils.findRequiredViewAsType(source, R.id.mobPhoneID, "field 'mobPhoneID'", TextView.class);
    target.addressInFoLayoutID = Utils.findRequiredViewAsType(source, R.id.addressInFoLayoutID, "field 'addressInFoLayoutID'", LinearLayout.class);
    target.invInfoID = Utils.findRequiredViewAsType(source, R.id.invInfoID, "field 'invInfoID'", TextView.class);
    target.llInvInfo = Utils.findRequiredViewAsType(source, R.id.llInvInfo, "field 'llInvInfo'", RelativeLayout.class);
    target.storeCartListID = Utils.findRequiredViewAsType(source, R.id.storeCartListID, "field 'storeCartListID'", LinearLayout.class);
    target.tvRpacketButton = Utils.findRequiredViewAsType(source, R.id.tvRpacketButton, "field 'tvRpacketButton'", TextView.class);
    target.llRpacket = Utils.findRequiredViewAsType(source, R.id.llRpacket, "field 'llRpacket'", LinearLayout.class);
    target.textViewGoodsTotal = Utils.findRequiredViewAsType(source, R.id.textViewGoodsTotal, "field 'textViewGoodsTotal'", TextView.class);
    target.shuifei = Utils.findRequiredViewAsType(source, R.id.shuifei, "field 'shuifei'", LinearLayout.class);
    target.tvGoodsshui = Utils.findRequiredViewAsType(source, R.id.tvGoodsshui, "field 'tvGoodsshui'", TextView.class);
    target.tvGoodsFreight = Utils.findRequiredViewAsType(source, R.id.tvGoodsFreight, "field 'tvGoodsFreight'", TextView.class);
    target.textVoucher = Utils.findRequiredViewAsType(source, R.id.textVoucher, "field 'textVoucher'", TextView.class);
    target.tvRpacket = Utils.findRequiredViewAsType(source, R.id.tvRpacket, "field 'tvRpacket'", TextView.class);
    target.textviewAllPrice = Utils.findRequiredViewAsType(source, R.id.textviewAllPrice, "field 'textviewAllPrice'", TextView.class);
    target.availablePredepositID = Utils.findRequiredViewAsType(source, R.id.availablePredepositID, "field 'availablePredepositID'", CheckBox.class);
    target.availableRCBalanceID = Utils.findRequiredViewAsType(source, R.id.availableRCBalanceID, "field 'availableRCBalanceID'", CheckBox.class);
    target.cb_yue = Utils.findRequiredViewAsType(source, R.id.cb_yue, "field 'cb_yue'", CheckBox.class);
    target.tv_tbalance = Utils.findRequiredViewAsType(source, R.id.tv_tbalance, "field 'tv_tbalance'", TextView.class);
    target.rl_yue = Utils.findRequiredViewAsType(source, R.id.rl_yue, "field 'rl_yue'", RelativeLayout.class);
    target.editPasswordID = Utils.findRequiredViewAsType(source, R.id.editPasswordID, "field 'editPasswordID'", EditText.class);
    target.predepositLayoutID = Utils.findRequiredViewAsType(source, R.id.predepositLayoutID, "field 'predepositLayoutID'", LinearLayout.class);
    target.commitID = Utils.findRequiredViewAsType(source, R.id.commitID, "field 'commitID'", TextView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.rl_renzheng = Utils.findRequiredViewAsType(source, R.id.rl_renzheng, "field 'rl_renzheng'", RelativeLayout.class);
    target.rl_title_layout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rl_title_layout'", RelativeLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_bt_content = Utils.findRequiredViewAsType(source, R.id.tv_bt_content, "field 'tv_bt_content'", TextView.class);
    target.tv_tomoney_type = Utils.findRequiredViewAsType(source, R.id.tv_tomoney_type, "field 'tv_tomoney_type'", TextView.class);
    target.tvGoodsyou = Utils.findRequiredViewAsType(source, R.id.tvGoodsyou, "field 'tvGoodsyou'", TextView.class);
    target.tvGoodsOrderDiscount = Utils.findRequiredViewAsType(source, R.id.tvGoodsOrderDiscount, "field 'tvGoodsOrderDiscount'", TextView.class);
    // These layout fields are bound as plain View with no cast, so any view type under the id is
    // accepted.
    target.GoodsOrderDiscountLayout = Utils.findRequiredView(source, R.id.GoodsOrderDiscountLayout, "field 'GoodsOrderDiscountLayout'");
    target.NYDiscountLayout = Utils.findRequiredView(source, R.id.NYDiscountLayout, "field 'NYDiscountLayout'");
    target.tvNYDiscount = Utils.findRequiredViewAsType(source, R.id.tvNYDiscount, "field 'tvNYDiscount'", TextView.class);
    target.giftLayout = Utils.findRequiredView(source, R.id.giftLayout, "field 'giftLayout'");
    // Lookup and cast are split because the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvGiftInfo, "field 'tvGiftInfo' and method 'onGiftClicked'");
    target.tvGiftInfo = Utils.castView(view, R.id.tvGiftInfo, "field 'tvGiftInfo'", TextView.class);
    giftInfoClickView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // has processed its queued re-enable, so a quick double tap runs onGiftClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClicked();
      }
    });
    target.pvLayout = Utils.findRequiredView(source, R.id.pvLayout, "field 'pvLayout'");
    target.pvLable = Utils.findRequiredViewAsType(source, R.id.pvLable, "field 'pvLable'", TextView.class);
    target.pvDesc = Utils.findRequiredViewAsType(source, R.id.pvDesc, "field 'pvDesc'", TextView.class);
    // Same pattern as tvGiftInfo: the pvLog view becomes a TextView field and forwards its clicks
    // to pvAdd.
    view = Utils.findRequiredView(source, R.id.pvLog, "field 'pvLog' and method 'pvAdd'");
    target.pvLog = Utils.castView(view, R.id.pvLog, "field 'pvLog'", TextView.class);
    pvLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pvAdd();
      }
    });
    target.giftPre = Utils.findRequiredViewAsType(source, R.id.giftPre, "field 'giftPre'", TextView.class);
    // The tv_type view gets only a click handler and no activity field, so the description string
    // names just the method.
    view = Utils.findRequiredView(source, R.id.tv_type, "method 'onRezhengClikced'");
    rezhengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRezhengClikced();
      }
    });
  }

  /**
   * Releases the activity's view references so the views are no longer reachable through the
   * activity after teardown.
   */
  @Override
  public void unbind() {
    BuyStep1Activity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so even a failure below leaves this
    // binding marked as used.
    this.target = null;

    // Nulls every field the constructor assigned; a newly bound field needs a matching line here,
    // or the activity keeps a reference to its view.
    target.btnBack = null;
    target.tvCommonTitle = null;
    target.tvCommonTitleBorder = null;
    target.editFCodeID = null;
    target.fCodeLayoutID = null;
    target.noAreaInfoID = null;
    target.areaInfoID = null;
    target.trueNameID = null;
    target.mobPhoneID = null;
    target.addressInFoLayoutID = null;
    target.invInfoID = null;
    target.llInvInfo = null;
    target.storeCartListID = null;
    target.tvRpacketButton = null;
    target.llRpacket = null;
    target.textViewGoodsTotal = null;
    target.shuifei = null;
    target.tvGoodsshui = null;
    target.tvGoodsFreight = null;
    target.textVoucher = null;
    target.tvRpacket = null;
    target.textviewAllPrice = null;
    target.availablePredepositID = null;
    target.availableRCBalanceID = null;
    target.cb_yue = null;
    target.tv_tbalance = null;
    target.rl_yue = null;
    target.editPasswordID = null;
    target.predepositLayoutID = null;
    target.commitID = null;
    target.flMain = null;
    target.rl_renzheng = null;
    target.rl_title_layout = null;
    target.rl_title = null;
    target.tv_user_name = null;
    target.et_code = null;
    target.tv_bt_content = null;
    target.tv_tomoney_type = null;
    target.tvGoodsyou = null;
    target.tvGoodsOrderDiscount = null;
    target.GoodsOrderDiscountLayout = null;
    target.NYDiscountLayout = null;
    target.tvNYDiscount = null;
    target.giftLayout = null;
    target.tvGiftInfo = null;
    target.pvLayout = null;
    target.pvLable = null;
    target.pvDesc = null;
    target.pvLog = null;
    target.giftPre = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the target activity.
    giftInfoClickView.setOnClickListener(null);
    giftInfoClickView = null;
    pvLogClickView.setOnClickListener(null);
    pvLogClickView = null;
    rezhengClickView.setOnClickListener(null);
    rezhengClickView = null;
  }
}
