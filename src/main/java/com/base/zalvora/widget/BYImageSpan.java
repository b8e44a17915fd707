/*
 * ImageSpan subclass whose constructors only pass through; it overrides measuring and drawing so
 * the image sits vertically centred in its text line. getSize widens the line metrics around the
 * drawable and reports its right bound as the width. draw then offsets the drawable to the middle
 * of the line's top-to-bottom range.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class BYImageSpan extends ImageSpan {

    public BYImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public BYImageSpan(Drawable b) {
        super(b);
    }

    public BYImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public BYImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public BYImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public BYImageSpan(Bitmap b) {
        super(b);
    }

    public BYImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public BYImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public BYImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public BYImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public BYImageSpan(Context context, int resource, int verticalAlignment) {
        super(context, resource, verticalAlignment);
    }

    public BYImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            canvas.save();
            // 图片在行内垂直居中
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width used only when reading the drawable fails.
        int result = 20;
        try {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Splits the space so the line's ascent and descent centre on half the drawable
                // height: a drawable 40 tall with a font height of 40 gives top 10 and bottom 30,
                // so ascent becomes -30 and descent 10, a 40-pixel line.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The width is the right edge of the bounds, which equals the drawable width when the
            // bounds start at x 0.
            return rect.right;
        } catch (Exception e) {

        }
        return result;
    }
}
