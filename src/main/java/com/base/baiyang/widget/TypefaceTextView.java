/*
 * A TextView that takes its typeface and an optional strike-through from XML attributes. init
 * reads b_font and centerLine from the TypefaceTextView styleable. The font index is looked up
 * through TypefaceApplication and applied only when a typeface comes back. setTextStyle does the
 * same lookup at runtime.
 */
package com.base.baiyang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (typedArray !=null) {
            // Defaults to 0 when the attribute is absent, so a lookup for index 0 still runs.
            int b_font = typedArray.getInt(R.styleable.TypefaceTextView_b_font, 0);
            Typeface typeface = TypefaceApplication.getInstance(context)
                    .get(b_font);
            if (typeface != null) {
                setTypeface(typeface);
            }

            boolean centerLine = typedArray.getBoolean(R.styleable.TypefaceTextView_centerLine, false);
            if (centerLine) {
                TextPaint paint = getPaint();
                paint.setStrokeWidth(2);
                // setFlags replaces the paint's existing flags, leaving only strike-through and
                // anti-alias set.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }
            // Recycled after both reads; the array must not be used past this point.
            typedArray.recycle();
        }
    }

    public void setTextStyle(int type) {
        Typeface typeface = TypefaceApplication.getInstance(getContext())
                .get(type);
        // A null result keeps the current typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
