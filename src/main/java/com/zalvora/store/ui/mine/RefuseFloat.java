/*
 * Popup from float_refuse_view that shows a single message and closes when the message is tapped.
 * The text must be set through one of the setDesc overloads before init runs, because init copies
 * showText into the view only once.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.zalvora.widget.BaseFloat;

public class RefuseFloat extends BaseFloat {
    /**
     * Plain strings are wrapped in a SpannableString, so both overloads fill this one field.
     */
    private SpannableString showText;

    public RefuseFloat(Context context) {
        super(context);
    }

    public RefuseFloat(Context context, int theme, int animStyle) {
        super(context, theme, animStyle);
    }

    public void setDesc(String text) {
        showText = new SpannableString(text);
    }

    public void setDesc(SpannableString spannable) {
        showText = spannable;
    }

    @Override
    public void init() {
        TextView textView = (TextView) getContentView().findViewById(R.id.text);
        textView.setText(showText);
        // Tapping the message text dismisses the popup.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int layoutRes() {
        return R.layout.float_refuse_view;
    }
}
