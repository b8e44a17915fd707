/*
 * Centres a TextView's left drawable and its text as one block. It measures the block's width and
 * shifts the canvas by half the free space before the normal draw.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button whose left drawable and text are centred together.
 */
public class DrawableHorizontalButton extends TextView {

    public DrawableHorizontalButton(Context context) {
        super(context);
    }

    public DrawableHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableHorizontalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block width is the text's width on one line, plus the drawable's intrinsic
            // width, plus the padding between them.
            float content = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // This shifts by half the space left inside the padding. A 140 px block in a 300 px
            // view with 10 px padding on each side moves right by (300 - 20 - 140) / 2 = 70.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // Without a left drawable, nothing is shifted and the view draws as usual.
            super.onDraw(canvas);
        }
    }
}
