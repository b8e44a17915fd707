// Stand-in for MagicIndicator's CircleNavigator: a centred row of circles, the current page's filled.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Draws a horizontally centred row of circles: the one at the index last passed to onPageSelected
 * is filled and the rest are outlined. Each setter stores its value and redraws, and the
 * constructor sets density-scaled defaults.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCircleCount;
    private int mCircleColor;
    private int mCircleSpacing;
    private int mRadius;
    private int mStrokeWidth;
    private int mCurrentIndex;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = (int) (3 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
        mStrokeWidth = (int) density;
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        invalidate();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mCircleColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        int step = 2 * mRadius + mCircleSpacing;
        float x = (getWidth() - (mCircleCount * step - mCircleSpacing)) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
