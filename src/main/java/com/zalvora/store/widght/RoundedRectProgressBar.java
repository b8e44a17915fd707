/*
 * Draws a pill-shaped light track and, over it, a darker pill from the left edge whose width is
 * current over max of the view's width. setProgress stores both values and asks for a redraw.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar filled to current out of max.
 */
public class RoundedRectProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int current;
    /**
     * Defaults to 100 so the view can draw before setProgress is called. current starts at 0,
     * which shows only the track.
     */
    private int max = 100;

    public RoundedRectProgressBar(Context context) {
        super(context);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int current, int max) {
        // current is clamped to 0..max, so (150, 100) stores 100 and (-5, 100) stores 0. With a
        // negative max, current becomes 0.
        this.current = Math.max(0, Math.min(current, max));
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFF6B5CB);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // This skips the fill when max is 0 or less, which would otherwise divide by zero, and
        // also when there is no progress.
        if (max > 0 && current > 0) {
            // Float division: 30 of 120 on a 400 px view fills to 100 px. The fill keeps the full
            // height and the same radius.
            rect.right = getWidth() * current / (float) max;
            paint.setColor(0xFFEE3C78);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
