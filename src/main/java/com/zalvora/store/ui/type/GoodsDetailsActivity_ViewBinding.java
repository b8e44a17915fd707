/*
 * Connects the goods detail screen's header, tab buttons and bottom purchase bars to fields of
 * GoodsDetailsActivity, and routes their clicks to its handler methods. Several views share one
 * handler. originPriceToBuy, prescriptionBuyStepID and buyStepID all call buyStepClicked. The two
 * cart views call showCartClicked with the tapped view. Each clickable view is also kept in a
 * private field, so that unbind can detach its listener after nulling the activity's fields.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.goods.GoodsInfoView;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
    private GoodsDetailsActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners. prescriptionAddCartClickView
     * and prescriptionImClickView have no matching activity field, so these two are their only
     * references here.
     */
    private View imageId1ClickView;
    private View shareClickView;
    private View moreMenuClickView;
    private View imClickView;
    private View showCartClickView;
    private View addCartClickView;
    private View buyStepClickView;
    private View originPriceToBuyClickView;
    private View bargainToBuyClickView;
    private View prescriptionShowCartClickView;
    private View earingMeasureClickView;
    private View prescriptionBuyStepClickView;
    private View prescriptionAddCartClickView;
    private View prescriptionImClickView;

    /**
     * Uses the decor view as the lookup root, so setContentView must already have run; each
     * required lookup throws if its id is missing.
     */
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners below capture it and call its handlers
     * directly.
     */
    public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description if the id is absent. castView then
        // checks the found view's type, so a layout that uses another widget class for the same id
        // fails here.
        view = Utils.findRequiredView(source, R.id.imageId1, "field 'imageId1' and method 'backClicked'");
        target.imageId1 = Utils.castView(view, R.id.imageId1, "field 'imageId1'", ImageButton.class);
        imageId1ClickView = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs.
        // That flag is shared across these listeners, so a quick tap on a second button can also
        // be ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClicked();
            }
        });
        // The three tab buttons and their group are bound only as fields; no click handling is
        // attached to them here.
        target.btnGoodsDetail = Utils.findRequiredViewAsType(source, R.id.btnGoodsDetail, "field 'btnGoodsDetail'", RadioButton.class);
        target.btnGoodsBody = Utils.findRequiredViewAsType(source, R.id.btnGoodsBody, "field 'btnGoodsBody'", RadioButton.class);
        target.btnGoodsEvaluate = Utils.findRequiredViewAsType(source, R.id.btnGoodsEvaluate, "field 'btnGoodsEvaluate'", RadioButton.class);
        target.radioGroupId = Utils.findRequiredViewAsType(source, R.id.radioGroupId, "field 'radioGroupId'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.iv_share1, "field 'ivShare1' and method 'shareClicked'");
        target.ivShare1 = Utils.castView(view, R.id.iv_share1, "field 'ivShare1'", ImageView.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.moremenu1, "field 'moremenu1' and method 'moremenuClicked'");
        target.moremenu1 = Utils.castView(view, R.id.moremenu1, "field 'moremenu1'", ImageButton.class);
        moreMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moremenuClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imID, "field 'imID' and method 'imClicked'");
        target.imID = Utils.castView(view, R.id.imID, "field 'imID'", TextView.class);
        imClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imClicked();
            }
        });
        // vLine2 is bound as a plain View, with no type check and no listener.
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
        view = Utils.findRequiredView(source, R.id.showCartLayoutID, "field 'showCartLayoutID' and method 'showCartClicked'");
        target.showCartLayoutID = Utils.castView(view, R.id.showCartLayoutID, "field 'showCartLayoutID'", TextView.class);
        showCartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, showCartClicked receives the tapped view, so the
                // activity can tell showCartLayoutID from prescriptionShowCartLayoutID.
                target.showCartClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addCartID, "field 'addCartID' and method 'addCartClicked'");
        target.addCartID = Utils.castView(view, R.id.addCartID, "field 'addCartID'", Button.class);
        addCartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCartClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.buyStepID, "field 'buyStepID' and method 'buyStepClicked'");
        target.buyStepID = Utils.castView(view, R.id.buyStepID, "field 'buyStepID'", Button.class);
        buyStepClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyStepClicked();
            }
        });
        // buyMenu, bargainMenu and prescriptionMenu are bound as plain Views only, for the
        // activity to use directly.
        target.buyMenu = Utils.findRequiredView(source, R.id.buyMenu, "field 'buyMenu'");
        target.bargainMenu = Utils.findRequiredView(source, R.id.bargainMenu, "field 'bargainMenu'");
        target.prescriptionMenu = Utils.findRequiredView(source, R.id.prescriptionMenu, "field 'prescriptionMenu'");
        // originPriceToBuy shares buyStepClicked with buyStepID, so both buttons start the same
        // purchase step.
        view = Utils.findRequiredView(source, R.id.originPriceToBuy, "field 'originPriceToBuy' and method 'buyStepClicked'");
        target.originPriceToBuy = Utils.castView(view, R.id.originPriceToBuy, "field 'originPriceToBuy'", Button.class);
        originPriceToBuyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyStepClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bargainToBuy, "field 'bargainToBuy' and method 'bargainClicked'");
        target.bargainToBuy = Utils.castView(view, R.id.bargainToBuy, "field 'bargainToBuy'", Button.class);
        bargainToBuyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bargainClicked();
            }
        });
        target.goodsInfoView = Utils.findRequiredViewAsType(source, R.id.goodsInfoView, "field 'goodsInfoView'", GoodsInfoView.class);
        view = Utils.findRequiredView(source, R.id.prescriptionShowCartLayoutID, "field 'prescriptionShowCartLayoutID' and method 'showCartClicked'");
        target.prescriptionShowCartLayoutID = Utils.castView(view, R.id.prescriptionShowCartLayoutID, "field 'prescriptionShowCartLayoutID'", TextView.class);
        prescriptionShowCartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCartClicked(p0);
            }
        });
        // earingMeasure is stored as a plain View without castView, so any widget type with this
        // id is accepted.
        view = Utils.findRequiredView(source, R.id.earingMeasure, "field 'earingMeasure' and method 'onEaringMeasureClicked'");
        target.earingMeasure = view;
        earingMeasureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEaringMeasureClicked();
            }
        });
        // prescriptionBuyStepID is a third entry point to buyStepClicked, also kept untyped.
        view = Utils.findRequiredView(source, R.id.prescriptionBuyStepID, "field 'prescriptionBuyStepID' and method 'buyStepClicked'");
        target.prescriptionBuyStepID = view;
        prescriptionBuyStepClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyStepClicked();
            }
        });
        // Bound for its click only. The activity gets no field for this view, yet the lookup is
        // still required and throws if the id is missing.
        view = Utils.findRequiredView(source, R.id.prescriptionAddCartID, "method 'addCartClicked'");
        prescriptionAddCartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCartClicked();
            }
        });
        // Like the add-cart view above, this gives the prescription bar its own route to imClicked
        // without an activity field.
        view = Utils.findRequiredView(source, R.id.prescriptionImID, "method 'imClicked'");
        prescriptionImClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsDetailsActivity target = this.target;
        // target is cleared before any other step, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets a destroyed activity drop its references to the
        // view tree; the two field-less views are not listed here.
        target.imageId1 = null;
        target.btnGoodsDetail = null;
        target.btnGoodsBody = null;
        target.btnGoodsEvaluate = null;
        target.radioGroupId = null;
        target.ivShare1 = null;
        target.moremenu1 = null;
        target.imID = null;
        target.vLine2 = null;
        target.showCartLayoutID = null;
        target.addCartID = null;
        target.buyStepID = null;
        target.buyMenu = null;
        target.bargainMenu = null;
        target.prescriptionMenu = null;
        target.originPriceToBuy = null;
        target.bargainToBuy = null;
        target.goodsInfoView = null;
        target.prescriptionShowCartLayoutID = null;
        target.earingMeasure = null;
        target.prescriptionBuyStepID = null;

        // Detaching every listener removes the anonymous objects that hold target, and nulling
        // each cached view lets the views be released. All fourteen views were set in the
        // constructor, so none is null at this point.
        imageId1ClickView.setOnClickListener(null);
        imageId1ClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        moreMenuClickView.setOnClickListener(null);
        moreMenuClickView = null;
        imClickView.setOnClickListener(null);
        imClickView = null;
        showCartClickView.setOnClickListener(null);
        showCartClickView = null;
        addCartClickView.setOnClickListener(null);
        addCartClickView = null;
        buyStepClickView.setOnClickListener(null);
        buyStepClickView = null;
        originPriceToBuyClickView.setOnClickListener(null);
        originPriceToBuyClickView = null;
        bargainToBuyClickView.setOnClickListener(null);
        bargainToBuyClickView = null;
        prescriptionShowCartClickView.setOnClickListener(null);
        prescriptionShowCartClickView = null;
        earingMeasureClickView.setOnClickListener(null);
        earingMeasureClickView = null;
        prescriptionBuyStepClickView.setOnClickListener(null);
        prescriptionBuyStepClickView = null;
        prescriptionAddCartClickView.setOnClickListener(null);
        prescriptionAddCartClickView = null;
        prescriptionImClickView.setOnClickListener(null);
        prescriptionImClickView = null;
    }
}
