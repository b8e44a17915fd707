/*
 * Connects a goods-detail screen's view fields to the views in its layout, and routes clicks on
 * some of those views to handler methods on the same object. The two-argument constructor looks up
 * every view by resource id under a source view, stores it in the matching field of the target,
 * and attaches a debounced click listener where a handler is named. Each view that receives a
 * listener is also kept in a private field of this binder. `unbind` later uses those fields to
 * remove the listeners, and it clears every target field it set. `unbind` may run only once after
 * construction; a second call throws.
 */
package com.zalvora.store.goods;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.widght.CircleImageViewNew;
import com.zalvora.store.custom.MyGridView;
import com.zalvora.store.custom.MyListView;
import com.zalvora.store.widght.ShowTiemTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

/**
 * Holds the bound target and every view with a click listener, so that `unbind` can undo exactly
 * what the constructor set up and nothing else.
 */
public class GoodsInfoView_ViewBinding implements Unbinder {
  /**
   * The bound screen; `unbind` sets it to null and uses that null as its marker that bindings were
   * already cleared.
   */
  private GoodsInfoView target;

  /**
   * Each `view…` field stores one view that received a click listener in the constructor. `unbind`
   * reads it to detach that listener, so each one must be assigned before the constructor returns.
   */
  private View view2131297028;

  private View view2131296845;

  private View view2131296848;

  private View view2131296554;

  /**
   * Holds the share image view, whose clicks call `vpShareClicked`.
   */
  private View view2131299310;

  /**
   * Holds the second evaluation entry point. It and the field above both lead to
   * `evaluateClicked`, so detaching only one would leave the other still calling into the target.
   */
  private View view2131298117;

  private View view2131297622;

  private View view2131296785;

  private View view2131296605;

  private View view2131296662;

  private View view2131296661;

  private View view2131298720;

  private View view2131298508;

  private View view2131297309;

  private View view2131297693;

  private View view2131298408;

  /**
   * Uses the target itself as the root of the lookup, so the target must already contain the
   * inflated layout with all the ids below. Passing it as a `View` works only because
   * `GoodsInfoView` is a view type.
   */
  public GoodsInfoView_ViewBinding(GoodsInfoView target) {
    this(target, target);
  }

  /**
   * Every lookup is required. If any id is missing under `source`, or a view has an unexpected
   * type, the library throws `IllegalStateException` partway through. The fields and listeners
   * bound before that point stay set, and later ones are never bound, so layout and field changes
   * must be kept in step.
   */
  public GoodsInfoView_ViewBinding(final GoodsInfoView target, View source) {
    this.target = target;

    // One local variable is reused for every view that needs both a field and a listener. Each
    // block assigns it before use, so no value carries over from one block to the next.
    View view;
    // `findRequiredViewAsType` finds the view and checks its class in one step. The quoted
    // description appears only in the exception message when the lookup fails.
    target.mGoodsImageBanner = Utils.findRequiredViewAsType(source, R.id.goodsImageBanner, "field 'mGoodsImageBanner'", Banner.class);
    // `d1` and `d2` are bound as plain `View`, so no cast or type check applies to them and any
    // view type with those ids is accepted.
    target.d1 = Utils.findRequiredView(source, R.id.d1, "field 'd1'");
    target.d2 = Utils.findRequiredView(source, R.id.d2, "field 'd2'");
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.priceLayout, "field 'mPriceLayout'", RelativeLayout.class);
    target.mCountryLayout = Utils.findRequiredViewAsType(source, R.id.countryLayout, "field 'mCountryLayout'", LinearLayout.class);
    target.mCountryIcon = Utils.findRequiredViewAsType(source, R.id.countryIcon, "field 'mCountryIcon'", CircleImageViewNew.class);
    target.mGoodsCountry = Utils.findRequiredViewAsType(source, R.id.goodsCountry, "field 'mGoodsCountry'", TextView.class);
    target.mGoodsStore = Utils.findRequiredViewAsType(source, R.id.goodsStore, "field 'mGoodsStore'", TextView.class);
    target.ll_goodsmenu_desc = Utils.findRequiredViewAsType(source, R.id.ll_goodsmenu_desc, "field 'll_goodsmenu_desc'", LinearLayout.class);
    target.tv_goodsmenu_desc = Utils.findRequiredViewAsType(source, R.id.tv_goodsmenu_desc, "field 'tv_goodsmenu_desc'", TextView.class);
    // For views that also get a listener, the lookup and the cast are split up. The description
    // names both the field and the handler, so a failure message points to either one.
    view = Utils.findRequiredView(source, R.id.evaluateRate, "field 'mEvaluateRate' and method 'evaluateClicked'");
    // `castView` checks that the found view is a `TextView` before assigning it, and throws if the
    // layout declares a different class for this id.
    target.mEvaluateRate = Utils.castView(view, R.id.evaluateRate, "field 'mEvaluateRate'", TextView.class);
    // This reference is what `unbind` later uses to detach the listener; without it the listener
    // would stay on the view.
    view2131297028 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap calls `evaluateClicked` once. Its anonymous class captures `target`, which ties
    // the view to the screen until `unbind` clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.evaluateClicked();
      }
    });
    target.mEvaluateRecycler = Utils.findRequiredViewAsType(source, R.id.lvEvaluateList, "field 'mEvaluateRecycler'", RecyclerView.class);
    target.mCrossFee = Utils.findRequiredViewAsType(source, R.id.crossFee, "field 'mCrossFee'", TextView.class);
    // Only the image view for `crossDesc` gets a handler. The fee text bound just above it has no
    // listener.
    view = Utils.findRequiredView(source, R.id.crossDesc, "field 'mCrossDesc' and method 'crossDescClicked'");
    target.mCrossDesc = Utils.castView(view, R.id.crossDesc, "field 'mCrossDesc'", ImageView.class);
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crossDescClicked();
      }
    });
    // `crossMenu` is bound the same way as `crossDesc` but calls its own handler,
    // `crossMenuClicked`.
    view = Utils.findRequiredView(source, R.id.crossMenu, "field 'mCrossMenu' and method 'crossMenuClicked'");
    target.mCrossMenu = Utils.castView(view, R.id.crossMenu, "field 'mCrossMenu'", ImageView.class);
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crossMenuClicked();
      }
    });
    // The whole brand row is the click target, so taps on the brand icon, name or description
    // inside it reach `brandClicked`. The inner views bound next have no listeners of their own.
    view = Utils.findRequiredView(source, R.id.brandLayout, "field 'mBrandLayout' and method 'brandClicked'");
    target.mBrandLayout = Utils.castView(view, R.id.brandLayout, "field 'mBrandLayout'", LinearLayout.class);
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.brandClicked();
      }
    });
    target.mBrandIcon = Utils.findRequiredViewAsType(source, R.id.brandIcon, "field 'mBrandIcon'", ImageView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.brandName, "field 'mBrandName'", TextView.class);
    target.mBrandDesc = Utils.findRequiredViewAsType(source, R.id.brandDesc, "field 'mBrandDesc'", TextView.class);
    target.mBrandGoods = Utils.findRequiredViewAsType(source, R.id.brandGoods, "field 'mBrandGoods'", RecyclerView.class);
    target.mLLRecommendLayout = Utils.findRequiredViewAsType(source, R.id.goodsRecommendLayout, "field 'mLLRecommendLayout'", LinearLayout.class);
    target.mRecommendLayout = Utils.findRequiredViewAsType(source, R.id.goodsRecommend, "field 'mRecommendLayout'", TabLayout.class);
    target.mRecommendContent = Utils.findRequiredViewAsType(source, R.id.goodsRecommendContent, "field 'mRecommendContent'", RecyclerView.class);
    target.mHotContent = Utils.findRequiredViewAsType(source, R.id.goodsHotContent, "field 'mHotContent'", RecyclerView.class);
    target.mServiceLayout = Utils.findRequiredViewAsType(source, R.id.serviceLayout, "field 'mServiceLayout'", FlexboxLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    // The field name differs from the id here: `rootScrollView` is bound from `R.id.rootView`, and
    // it must be a `NestedScrollView` or the cast throws.
    target.rootScrollView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootScrollView'", NestedScrollView.class);
    target.advBanner = Utils.findRequiredViewAsType(source, R.id.advView, "field 'advBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.vp_share, "field 'vpShare' and method 'vpShareClicked'");
    target.vpShare = Utils.castView(view, R.id.vp_share, "field 'vpShare'", ImageView.class);
    view2131299310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vpShareClicked();
      }
    });
    // Shares its handler with `evaluateRate` above. Either view calls `evaluateClicked`, so that
    // method must not assume which one was tapped.
    view = Utils.findRequiredView(source, R.id.rlEvaluate, "field 'rlEvaluate' and method 'evaluateClicked'");
    target.rlEvaluate = Utils.castView(view, R.id.rlEvaluate, "field 'rlEvaluate'", LinearLayout.class);
    view2131298117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.evaluateClicked();
      }
    });
    // Bound as a plain `View`, so changing this element's class in the layout needs no change
    // here.
    target.rlEvaluateLayout = Utils.findRequiredView(source, R.id.rlEvaluateLayout, "field 'rlEvaluateLayout'");
    target.goodsNameID = Utils.findRequiredViewAsType(source, R.id.goodsNameID, "field 'goodsNameID'", TextView.class);
    target.wvGoodsBody = Utils.findRequiredViewAsType(source, R.id.wvGoodsBody, "field 'wvGoodsBody'", LinearLayout.class);
    // This row and the `btnHairAreaName` button bound later both call `areaNameClicked`, which
    // gives two tap targets for the same action.
    view = Utils.findRequiredView(source, R.id.ll_btnHairAreaName, "field 'll_btnHairAreaName' and method 'areaNameClicked'");
    target.ll_btnHairAreaName = Utils.castView(view, R.id.ll_btnHairAreaName, "field 'll_btnHairAreaName'", RelativeLayout.class);
    view2131297622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.areaNameClicked();
      }
    });
    target.llPromotionType = Utils.findRequiredViewAsType(source, R.id.llPromotionType, "field 'llPromotionType'", LinearLayout.class);
    target.goodsJingleID = Utils.findRequiredViewAsType(source, R.id.goodsJingleID, "field 'goodsJingleID'", TextView.class);
    target.goodsSalenumID = Utils.findRequiredViewAsType(source, R.id.goodsSalenumID, "field 'goodsSalenumID'", TextView.class);
    target.goodsPriceID = Utils.findRequiredViewAsType(source, R.id.goodsPriceID, "field 'goodsPriceID'", TextView.class);
    target.tvGoodsMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsMarketPrice, "field 'tvGoodsMarketPrice'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvPromotionInfo = Utils.findRequiredViewAsType(source, R.id.tvPromotionInfo, "field 'tvPromotionInfo'", TextView.class);
    target.tvGoodsType = Utils.findRequiredViewAsType(source, R.id.tvGoodsType, "field 'tvGoodsType'", TextView.class);
    target.llSingleGoodsPrice = Utils.findRequiredViewAsType(source, R.id.llSingleGoodsPrice, "field 'llSingleGoodsPrice'", LinearLayout.class);
    // `MyGridView` and `MyListView` are checked by exact class through the cast, so the layout
    // must declare these custom types and not the standard widgets.
    target.gvBatchPrice = Utils.findRequiredViewAsType(source, R.id.gvBatchPrice, "field 'gvBatchPrice'", MyGridView.class);
    // The cast requires the layout element to be exactly a `ShowTiemTextView`, written with the
    // name as it stands.
    target.sttv_time_limit = Utils.findRequiredViewAsType(source, R.id.sttv_time_limit, "field 'sttv_time_limit'", ShowTiemTextView.class);
    target.tv_event_tags = Utils.findRequiredViewAsType(source, R.id.tv_event_tags, "field 'tv_event_tags'", TextView.class);
    target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
    target.tv_activity_price = Utils.findRequiredViewAsType(source, R.id.tv_activity_price, "field 'tv_activity_price'", TextView.class);
    target.tv_limit_tags = Utils.findRequiredViewAsType(source, R.id.tv_limit_tags, "field 'tv_limit_tags'", TextView.class);
    // No cast is applied, so `cl_ConstraintLayout` must be declared as `View` in the target,
    // whatever the layout element's class.
    view = Utils.findRequiredView(source, R.id.cl_ConstraintLayout, "field 'cl_ConstraintLayout' and method 'clConstraintLayoutClicked'");
    target.cl_ConstraintLayout = view;
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clConstraintLayoutClicked();
      }
    });
    target.labelTag = Utils.findRequiredViewAsType(source, R.id.labelTag, "field 'labelTag'", TextView.class);
    target.iv_jump_activity_list = Utils.findRequiredViewAsType(source, R.id.iv_jump_activity_list, "field 'iv_jump_activity_list'", ImageView.class);
    target.llPromotion = Utils.findRequiredViewAsType(source, R.id.llPromotion, "field 'llPromotion'", LinearLayout.class);
    target.llManSong = Utils.findRequiredViewAsType(source, R.id.llManSong, "field 'llManSong'", LinearLayout.class);
    target.lvManSong = Utils.findRequiredViewAsType(source, R.id.lvManSong, "field 'lvManSong'", MyListView.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", LinearLayout.class);
    target.lvGift = Utils.findRequiredViewAsType(source, R.id.lvGift, "field 'lvGift'", MyListView.class);
    target.llStoreVoucher = Utils.findRequiredViewAsType(source, R.id.llStoreVoucher, "field 'llStoreVoucher'", LinearLayout.class);
    target.llHairInfo = Utils.findRequiredViewAsType(source, R.id.llHairInfo, "field 'llHairInfo'", LinearLayout.class);
    // This is the second view wired to `areaNameClicked`, after the row `ll_btnHairAreaName`
    // above.
    view = Utils.findRequiredView(source, R.id.btnHairAreaName, "field 'btnHairAreaName' and method 'areaNameClicked'");
    target.btnHairAreaName = Utils.castView(view, R.id.btnHairAreaName, "field 'btnHairAreaName'", Button.class);
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.areaNameClicked();
      }
    });
    target.tvHairIfStoreCn = Utils.findRequiredViewAsType(source, R.id.tvHairIfStoreCn, "field 'tvHairIfStoreCn'", TextView.class);
    target.llStoreO2o = Utils.findRequiredViewAsType(source, R.id.llStoreO2o, "field 'llStoreO2o'", LinearLayout.class);
    target.tvHairContent = Utils.findRequiredViewAsType(source, R.id.tvHairContent, "field 'tvHairContent'", TextView.class);
    target.tv_timename = Utils.findRequiredViewAsType(source, R.id.tv_timename, "field 'tv_timename'", TextView.class);
    target.llStoreO2oItem = Utils.findRequiredViewAsType(source, R.id.llStoreO2oItem, "field 'llStoreO2oItem'", LinearLayout.class);
    target.tvStoreO2oName = Utils.findRequiredViewAsType(source, R.id.tvStoreO2oName, "field 'tvStoreO2oName'", TextView.class);
    target.tvStoreO2oAddress = Utils.findRequiredViewAsType(source, R.id.tvStoreO2oAddress, "field 'tvStoreO2oAddress'", TextView.class);
    // The phone button is an `ImageButton`; a plain `Button` in the layout would fail the cast.
    view = Utils.findRequiredView(source, R.id.btnStoreO2oPhone, "field 'btnStoreO2oPhone' and method 'btnStoreO2oPhoneClicked'");
    target.btnStoreO2oPhone = Utils.castView(view, R.id.btnStoreO2oPhone, "field 'btnStoreO2oPhone'", ImageButton.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnStoreO2oPhoneClicked();
      }
    });
    // The button for all addresses has its own handler, separate from the phone button's handler,
    // although both belong to the same store item block.
    view = Utils.findRequiredView(source, R.id.btnStoreO2oAllAddress, "field 'btnStoreO2oAllAddress' and method 'btnStoreO2oAllAddressClicked'");
    target.btnStoreO2oAllAddress = Utils.castView(view, R.id.btnStoreO2oAllAddress, "field 'btnStoreO2oAllAddress'", Button.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnStoreO2oAllAddressClicked();
      }
    });
    // This id, `textStoreName` and `imageStoreName` all call `tvStoreNameClicked`, so three
    // separate views open the same action. Each one keeps its own stored reference so its listener
    // can be detached.
    view = Utils.findRequiredView(source, R.id.tvStoreName, "field 'tvStoreName' and method 'tvStoreNameClicked'");
    target.tvStoreName = Utils.castView(view, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    view2131298720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvStoreNameClicked();
      }
    });
    // Second of the three store-name views that lead to `tvStoreNameClicked`.
    view = Utils.findRequiredView(source, R.id.textStoreName, "field 'textStoreName' and method 'tvStoreNameClicked'");
    target.textStoreName = Utils.castView(view, R.id.textStoreName, "field 'textStoreName'", TextView.class);
    view2131298508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvStoreNameClicked();
      }
    });
    // Third store-name view, an image, also wired to `tvStoreNameClicked`.
    view = Utils.findRequiredView(source, R.id.imageStoreName, "field 'imageStoreName' and method 'tvStoreNameClicked'");
    target.imageStoreName = Utils.castView(view, R.id.imageStoreName, "field 'imageStoreName'", ImageView.class);
    view2131297309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvStoreNameClicked();
      }
    });
    target.iv_store_avatar = Utils.findRequiredViewAsType(source, R.id.iv_store_avatar, "field 'iv_store_avatar'", ImageView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.llService, "field 'llService'", LinearLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
    target.gvContract = Utils.findRequiredViewAsType(source, R.id.gvContract, "field 'gvContract'", MyGridView.class);
    target.llStoreInfo = Utils.findRequiredViewAsType(source, R.id.llStoreInfo, "field 'llStoreInfo'", LinearLayout.class);
    target.tvStoreDescPoint = Utils.findRequiredViewAsType(source, R.id.tvStoreDescPoint, "field 'tvStoreDescPoint'", TextView.class);
    target.tvStoreServicePoint = Utils.findRequiredViewAsType(source, R.id.tvStoreServicePoint, "field 'tvStoreServicePoint'", TextView.class);
    target.tvStoreDeliveryPoint = Utils.findRequiredViewAsType(source, R.id.tvStoreDeliveryPoint, "field 'tvStoreDeliveryPoint'", TextView.class);
    target.tvEvaluateGoodPercent = Utils.findRequiredViewAsType(source, R.id.tvEvaluateGoodPercent, "field 'tvEvaluateGoodPercent'", TextView.class);
    // The spec row is clickable as a whole, while the `specNameID` text inside it, bound next,
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.llspecNameID, "field 'llspecNameID' and method 'llspecNameIDClicked'");
    target.llspecNameID = Utils.castView(view, R.id.llspecNameID, "field 'llspecNameID'", LinearLayout.class);
    view2131297693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llspecNameIDClicked();
      }
    });
    target.specNameID = Utils.findRequiredViewAsType(source, R.id.specNameID, "field 'specNameID'", TextView.class);
    // The field name and the id differ: `storageInfo` reads from `R.id.cangkuInfo`, so a search by
    // field name alone will not find the id.
    target.storageInfo = Utils.findRequiredViewAsType(source, R.id.cangkuInfo, "field 'storageInfo'", TextView.class);
    target.llServiceLayout = Utils.findRequiredViewAsType(source, R.id.llServiceLayout, "field 'llServiceLayout'", LinearLayout.class);
    // The handler here is `onSuggestionsPriceClicked`, which uses the `on` prefix that the other
    // handlers lack, so search by the exact name.
    view = Utils.findRequiredView(source, R.id.suggestionsPrice, "field 'suggestionsPrice' and method 'onSuggestionsPriceClicked'");
    target.suggestionsPrice = Utils.castView(view, R.id.suggestionsPrice, "field 'suggestionsPrice'", TextView.class);
    view2131298408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSuggestionsPriceClicked();
      }
    });
    // The last three lookups have no listeners, so they need no stored reference and only a field
    // reset in `unbind`.
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.mTagLayout, "field 'mTagLayout'", LinearLayout.class);
    target.mGoodsTag = Utils.findRequiredViewAsType(source, R.id.mGoodsTag, "field 'mGoodsTag'", TextView.class);
    target.mTagDesc = Utils.findRequiredViewAsType(source, R.id.mTagDesc, "field 'mTagDesc'", TextView.class);
  }

  /**
   * Undoes the constructor's work in two passes: first it clears the target's fields, then it
   * detaches each listener.
   */
  @Override
  public void unbind() {
    // The target is copied into a local first, so the fields can still be cleared after
    // `this.target` is set to null.
    GoodsInfoView target = this.target;
    // A second call, or a call after a constructor that failed to set the target, throws here
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, a repeated call is still
    // rejected by the guard above.
    this.target = null;

    // Setting each field to null lets the views be freed while the screen object lives on. Any
    // code that reads these fields after `unbind` will see null.
    target.mGoodsImageBanner = null;
    target.d1 = null;
    target.d2 = null;
    target.mPriceLayout = null;
    target.mCountryLayout = null;
    target.mCountryIcon = null;
    target.mGoodsCountry = null;
    target.mGoodsStore = null;
    target.ll_goodsmenu_desc = null;
    target.tv_goodsmenu_desc = null;
    target.mEvaluateRate = null;
    target.mEvaluateRecycler = null;
    target.mCrossFee = null;
    target.mCrossDesc = null;
    target.mCrossMenu = null;
    target.mBrandLayout = null;
    target.mBrandIcon = null;
    target.mBrandName = null;
    target.mBrandDesc = null;
    target.mBrandGoods = null;
    target.mLLRecommendLayout = null;
    target.mRecommendLayout = null;
    target.mRecommendContent = null;
    target.mHotContent = null;
    target.mServiceLayout = null;
    target.contentLayout = null;
    target.rootScrollView = null;
    target.advBanner = null;
    target.vpShare = null;
    target.rlEvaluate = null;
    target.rlEvaluateLayout = null;
    target.goodsNameID = null;
    target.wvGoodsBody = null;
    target.ll_btnHairAreaName = null;
    target.llPromotionType = null;
    target.goodsJingleID = null;
    target.goodsSalenumID = null;
    target.goodsPriceID = null;
    target.tvGoodsMarketPrice = null;
    target.tvTax = null;
    target.tvPromotionInfo = null;
    target.tvGoodsType = null;
    target.llSingleGoodsPrice = null;
    target.gvBatchPrice = null;
    target.sttv_time_limit = null;
    target.tv_event_tags = null;
    target.tv_market_price = null;
    target.tv_activity_price = null;
    target.tv_limit_tags = null;
    target.cl_ConstraintLayout = null;
    target.labelTag = null;
    target.iv_jump_activity_list = null;
    target.llPromotion = null;
    target.llManSong = null;
    target.lvManSong = null;
    target.llGift = null;
    target.lvGift = null;
    target.llStoreVoucher = null;
    target.llHairInfo = null;
    target.btnHairAreaName = null;
    target.tvHairIfStoreCn = null;
    target.llStoreO2o = null;
    target.tvHairContent = null;
    target.tv_timename = null;
    target.llStoreO2oItem = null;
    target.tvStoreO2oName = null;
    target.tvStoreO2oAddress = null;
    target.btnStoreO2oPhone = null;
    target.btnStoreO2oAllAddress = null;
    target.tvStoreName = null;
    target.textStoreName = null;
    target.imageStoreName = null;
    target.iv_store_avatar = null;
    target.llService = null;
    target.tvService = null;
    target.gvContract = null;
    target.llStoreInfo = null;
    target.tvStoreDescPoint = null;
    target.tvStoreServicePoint = null;
    target.tvStoreDeliveryPoint = null;
    target.tvEvaluateGoodPercent = null;
    target.llspecNameID = null;
    target.specNameID = null;
    target.storageInfo = null;
    target.llServiceLayout = null;
    target.suggestionsPrice = null;
    target.mTagLayout = null;
    target.mGoodsTag = null;
    target.mTagDesc = null;

    // Removing each listener drops the captured `target` reference held by the anonymous listener.
    // Nulling the stored view then releases this binder's own hold on it. The sixteen pairs match
    // the sixteen listeners set in the constructor.
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131299310.setOnClickListener(null);
    view2131299310 = null;
    view2131298117.setOnClickListener(null);
    view2131298117 = null;
    view2131297622.setOnClickListener(null);
    view2131297622 = null;
    // `cl_ConstraintLayout` was never cast, but its listener is detached the same way through its
    // stored plain `View` reference.
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    // The three store-name views are detached one by one, because each one holds its own listener
    // that calls `tvStoreNameClicked`.
    view2131298720.setOnClickListener(null);
    view2131298720 = null;
    view2131298508.setOnClickListener(null);
    view2131298508 = null;
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131297693.setOnClickListener(null);
    view2131297693 = null;
    // This last pair detaches the suggested-price listener. A listener added in the constructor
    // without a matching pair here would keep the target reachable from its view.
    view2131298408.setOnClickListener(null);
    view2131298408 = null;
  }
}
