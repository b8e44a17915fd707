/*
 * Extends the viewbadger BadgeView so that a registered listener hears when the badge text changes
 * while the badge is visible. setText compares the new text with the text it stored last and calls
 * onShow(true) only when they differ and the view is VISIBLE. The stored text is updated on every
 * call, whether the badge is hidden or not.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

public class BYBadgeView extends BadgeView {

    private OnShowListener listener;
    /**
     * Text from the previous setText call, compared against each new text.
     */
    String currentString="";

    public BYBadgeView(Context context) {
        super(context);
    }

    public BYBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BYBadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle, target, tabIndex);
    }

    public BYBadgeView(Context context, View target) {
        super(context, target);
    }

    public BYBadgeView(Context context, TabWidget target, int index) {
        super(context, target, index);
    }

    public void setOnShowListener(OnShowListener listener){
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // notify only when the visible badge text actually changes
        if (!text.toString().equals(currentString) && getVisibility() == View.VISIBLE) {

            if (null != listener){
                listener.onShow(true);
            }

        }
        // Stored even while hidden, so text set while hidden will not notify the listener when the
        // badge later appears unless the text changes again.
        currentString = text.toString();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback for badge text changes; setText always passes true.
     */
    public interface OnShowListener {
        void onShow(boolean show);
    }
}
