/*
 * Digit entry drawn as a bordered row of maxLength cells, with one masked character centred in
 * each cell. A TextWatcher keeps the typed digits in realTextBuilder, shows '*' in their place,
 * and tells an InputCompletedCallback as the length reaches or falls below maxLength. onDraw
 * paints the grid and the characters itself instead of calling the TextView drawing. getRealText
 * returns the unmasked digits.
 */
package com.zalvora.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("NewApi")
public class GridEditText extends EditText {
    protected float[] charPositions;
    private static final String MASK_CHAR = "*";
    /**
     * The key listener accepts '*', but the watcher removes it when typed, so only digits reach
     * realTextBuilder.
     */
    private static final String DIGITS = "1234567890*";
    protected Paint paint = null;
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected String text = null;
    protected int positionCount = 0;
    protected int cellWidth = 0;
    protected int maxLength = 6;
    protected float halfCharWidth = 0;
    private int previousLength;
    /**
     * Set once onInputComplete has been posted for the current entry. It stays set until the
     * length drops below maxLength or setCallbackDone(false) is called.
     */
    private boolean callbackDone = false;
    private StringBuilder realTextBuilder = new StringBuilder();
    private InputCompletedCallback inputCallback = null;

    public interface InputCompletedCallback {
        void onInputComplete();

        void onInputIncomplete();
    }

    public GridEditText(Context context) {
        super(context);
        setupInput();
    }

    public GridEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInput();
    }

    public void setInputCompletedCallback(InputCompletedCallback callback) {
        inputCallback = callback;
    }

    public GridEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupInput();
    }

    private void setupInput() {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Clear background
        setBackgroundDrawable(null);

        // Only allow certain characters
        setKeyListener(DigitsKeyListener.getInstance(DIGITS));

        // Only numbers
        setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // Listen for input

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Nothing for now
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing for now
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything past the real text's length counts as new input. Typing 3 after 12
                // shows '**3'; the 3 is appended to the real text and replaced on screen by '*'.
                previousLength = realTextBuilder.length();
                if (s.length() > previousLength) {
                    // Check if user tried to insert *
                    if (s.subSequence(previousLength, s.length()).toString().contains(MASK_CHAR)) {
                        // Remove input
                        s.delete(previousLength, s.length());
                    } else {
                        // Append new entry
                        realTextBuilder.append(s.subSequence(previousLength, s.length()));

                        // Mask new entries
                        StringBuilder mask = new StringBuilder();
                        for (int i = previousLength; i < s.length(); i++) {
                            mask.append(MASK_CHAR);
                        }
                        // This replace runs the watcher again. By then the visible and real
                        // lengths match, so only the callback check runs.
                        s.replace(previousLength, s.length(), mask);
                    }
                } else if (s.length() < realTextBuilder.length()) {
                    // Remove from real string
                    realTextBuilder.delete(s.length(), realTextBuilder.length());
                }
                // Every change that leaves fewer than maxLength characters re-arms completion and
                // reports the input as incomplete.
                if (s.length() < maxLength) {
                    callbackDone = false;
                    if (inputCallback != null) {
                        inputCallback.onInputIncomplete();
                    }
                } else if (!callbackDone && s.length() == maxLength && inputCallback != null) {
                    // Callback
                    Handler handler = new Handler();
                    // With zero delay, onInputComplete runs after the current text change
                    // finishes, on the thread that created the Handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputCallback.onInputComplete();
                        }
                    }, 0);
                    callbackDone = true;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint = getPaint();
        viewWidth = getWidth();
        viewHeight = getHeight();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#c5c5c5")); //边框色
        canvas.drawRect(1, 2, viewWidth - 2, viewHeight - 1, paint);

        //画竖线
        paint.setStyle(Paint.Style.FILL);
        // Integer cell width: 300 px over 6 cells gives 50, and the line for i = 0 falls on the
        // left edge.
        cellWidth = viewWidth / maxLength;
        for (int i = 0; i < maxLength; i++) {
            canvas.drawLine(i * cellWidth, 2, i * cellWidth, viewHeight, paint);
        }

        paint.setColor(Color.BLACK);//字符颜色
        text = getText().toString();
        positionCount = text.length() * 2;

        // Half the width of a character
        halfCharWidth = paint.measureText("0") / 2;

        // Begin with hints
        if (!TextUtils.isEmpty(getHint()) && positionCount == 0) {
            paint.setColor(getCurrentHintTextColor());
            canvas.drawText(getHint().toString(), halfCharWidth * 2, (viewHeight / 2) + halfCharWidth, paint);
        } else {

            paint.setColor(getCurrentTextColor());
            charPositions = new float[positionCount];

            // Initialize char positions
            for (int i = 0; i < positionCount; i += 2) {
                // Positions are x,y pairs, two floats per character. Character k sits at (2k+1)
                // times cellWidth/2, minus half a glyph width, so with 50 px cells its x is 25,
                // 75, 125 and so on, less halfCharWidth.
                charPositions[i] = (i + 1) * (cellWidth / 2) - halfCharWidth;
                // The baseline sits half a glyph width below the middle, so the digits look
                // roughly centred.
                charPositions[i + 1] = (viewHeight / 2) + halfCharWidth;
            }

            // Draw in position
            canvas.drawPosText(text, charPositions, paint);
        }
    }

    /**
     * Get actual text typed
     *
     * @return String
     */
    public String getRealText() {
        return realTextBuilder.toString();
    }

    /**
     * When inputting the next set of digits, the callback won't be fired again
     * if the previous input has been completed. Instead, this method sets it to
     * false to enable the call
     */
    public void setCallbackDone(boolean callbackDone) {
        this.callbackDone = callbackDone;
    }

    /**
     * setText("") also empties the real digits through the watcher, and resetting the flag lets
     * onInputComplete fire again for the next full entry.
     */
    public void clearText() {
        setText("");
        setCallbackDone(false);
    }
}
