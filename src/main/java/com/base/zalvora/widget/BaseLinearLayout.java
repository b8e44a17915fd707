/*
 * Gives LinearLayout subclasses one init hook that runs at the end of construction, with mContext
 * already set; the shorter constructors pass null attrs and a zero style.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose constructors all hand over to init, where a subclass builds its content.
 */
public class BaseLinearLayout extends LinearLayout {

    protected Context mContext;

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This runs before a subclass's own field initializers, so an init override must not rely
        // on them.
        init(context, attrs, defStyleAttr);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // defStyleRes reaches only the super constructor; init sees defStyleAttr alone.
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
