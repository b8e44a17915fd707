/*
 * A linear-layout base view for goods screens that supplies BaseView's wait-dialog and error
 * hooks. Subclasses call showDialog while work runs, dissMissDialog when it ends, and showApiError
 * to pass error text to ShopHelper. The constructors only forward to the superclass, and init is
 * left empty.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvora.store.base.BaseView;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.CustomProgressDialog;
import com.base.zalvora.widget.BaseLinearLayout;

public class BaseGoodsView extends BaseLinearLayout implements BaseView {

    /**
     * Holds the last dialog created, so a later call can tell whether one is already on screen.
     */
    private CustomProgressDialog dialogWait = null;

    public BaseGoodsView(Context context) {
        super(context);
    }

    public BaseGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public void showDialog(String message) {
        // Returns early while a dialog is visible, so repeated calls keep the first message
        // instead of stacking dialogs.
        if (dialogWait != null && dialogWait.isShowing()) {
            return;
        }

        dialogWait = CustomProgressDialog.createDialog(getContext());
        dialogWait.setMessage(message);
        dialogWait.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialogWait.setCancelable(true);
        dialogWait.show();
    }

    @Override
    public void dissMissDialog() {
        // The null check covers a dismiss that comes before any showDialog call.
        if (dialogWait != null && dialogWait.isShowing())
            dialogWait.dismiss();
    }

    @Override
    public void showApiError(String errMsg) {
        ShopHelper.showApiError(getContext(), errMsg);
    }
}
