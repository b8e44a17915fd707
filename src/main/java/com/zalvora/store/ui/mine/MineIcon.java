package com.zalvora.store.ui.mine;

import android.view.View;

/**
 * An entry of the member page's icon grid: its label, its picture and what a tap does.
 */
public class MineIcon {
    public CharSequence text;
    public int res;
    public View.OnClickListener clickListener;
}
