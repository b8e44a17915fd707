/*
 * An EditText limited to masked numeric input of at most six characters, set in the constructor
 * that the other two chain to.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of a six-digit payment password, shown as dots.
 */
public class PwdEditText extends EditText {

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The number class with the password variation brings up a numeric keyboard and hides the
        // typed digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // This replaces any filters set from XML, and characters past the sixth are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
