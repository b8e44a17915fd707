// Stand-in for DropDownView: the view bound from layout XML (no member of it is called).
package com.louisgeek.dropdownviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DropDownView extends TextView {

    public DropDownView(Context context) {
        super(context);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
