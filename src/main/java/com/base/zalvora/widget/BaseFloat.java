package com.base.zalvora.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import razerdp.basepopup.BasePopupWindow;

/**
 * A popup built from one layout (layoutRes()); its caller fills it through init() before showing it.
 */
public abstract class BaseFloat extends BasePopupWindow {

    public BaseFloat(Context context) {
        super(context);
    }

    /** The popup at its content's size; theme and animation style are the platform's. */
    public BaseFloat(Context context, int theme, int animStyle) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(layoutRes());
    }

    public abstract void init();

    public abstract int layoutRes();
}
