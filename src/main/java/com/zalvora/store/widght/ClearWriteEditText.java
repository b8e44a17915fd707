/*
 * Puts a clear icon in the right compound-drawable slot of a text field, shown only while the
 * field has focus and holds text. A text watcher and a focus listener both call updateClear to
 * keep the icon in step. A finger lifted over the icon's area empties the field.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;

/**
 * An input with a clear button at its end while it has focus and text.
 */
public class ClearWriteEditText extends EditText {
    private Drawable clear;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle attribute gives the field the standard EditText look
        // when it is inflated with attributes only.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clear = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        // Bounds must be set here because setCompoundDrawables draws each drawable at the bounds
        // it already has.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateClear();
            }
        });
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are carried over from the current set, so only the
        // right slot changes. For example, losing focus while text remains hides the icon.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This acts only on a lift, and only while the icon is in its slot. The hit zone starts
        // one icon width inside the right padding: on a 600 px field with 20 px padding and a 48
        // px icon, any lift at x 532 or more clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // setText fires onTextChanged, which removes the icon. Returning true keeps the
            // superclass from also handling this lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
