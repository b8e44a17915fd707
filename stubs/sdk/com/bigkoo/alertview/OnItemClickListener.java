// Stand-in for AlertView's OnItemClickListener: told which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the destructive then the other buttons from 0 in order; the cancel button is -1. */
    void onItemClick(Object o, int position);
}
