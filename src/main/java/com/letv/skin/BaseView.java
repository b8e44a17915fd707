package com.letv.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the player skin's widgets: a view that builds its content once, when it is made, and
 * then joins the player.
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        initPlayer();
    }

    protected abstract void initPlayer();

    protected abstract void initView(Context context);

    /** Back to the state before anything played. */
    public abstract void reset();
}
