/*
 * Finds and fills views inside an inflated dialog layout by id.
 */
package com.bridevex.app.baseblock.view.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * 对话框布局里的控件
 */
public class DialogViewHolder {

    private final View root;

    public DialogViewHolder(View root) {
        this.root = root;
    }

    public View getView(int id) {
        return root.findViewById(id);
    }

    /**
     * The id must name a TextView in this layout; a missing id or another view type throws.
     */
    public void setText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public String getText(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
    }
}
