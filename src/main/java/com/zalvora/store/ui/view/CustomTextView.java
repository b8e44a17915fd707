/*
 * Draws a TextView, then shrinks its font in 2 px steps until the current text fits the width
 * inside the padding, and applies the fitted size in pixels.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {

	private Paint paint;
	private float fittedTextSize;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void shrinkTextToFit(String inputText, int textViewWidth) {
		// A width of zero, as before the first layout, skips fitting.
		if (textViewWidth > 0) {

			paint = new Paint();
			paint.set(getPaint());

			int textViewTargetWidth = textViewWidth - getPaddingLeft() - getPaddingRight();
			String textToFit = inputText;

			Rect bounds = new Rect();
			paint.getTextBounds(textToFit, 0, textToFit.length(), bounds);
			int currentWidth = bounds.width();
			fittedTextSize = getTextSize();

			// Each pass rounds the measured width up. With 40 px text that is 230 px wide and a
			// 200 px target, sizes 38, 36 and so on are tried until the width is 200 or less.
			while (currentWidth > textViewTargetWidth) {
				fittedTextSize -= 2;
				paint.setTextSize(fittedTextSize);
				currentWidth = (int) Math.ceil(paint.measureText(textToFit));
			}

			setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence title = getText();
		int widget_size = getWidth();
		shrinkTextToFit(title.toString(), widget_size);
	}
}
