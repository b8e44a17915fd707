/*
 * Callback run when the tab at a position is selected or reselected.
 */
package com.zalvora.store.lib.tab;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
