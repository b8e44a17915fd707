package com.zalvora.store.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One option of a share or payment board: an icon above its name.
 */
public class ShareButton extends TextView {

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
