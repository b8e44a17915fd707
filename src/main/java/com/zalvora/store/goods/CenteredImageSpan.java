/*
 * An image span that draws its drawable centred on the text line's vertical middle rather than
 * resting on the baseline.
 */
package com.zalvora.store.goods;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 计算y方向的位移
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
        // Saving and restoring keeps this translation from shifting whatever the canvas draws
        // next.
        canvas.save();
        canvas.translate(x, transY); // 绘制图片位移一段距离
        b.draw(canvas);
        canvas.restore();
    }
}
