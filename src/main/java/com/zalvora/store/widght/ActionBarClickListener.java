/*
 * Callback pair for left and right click events, implemented by callers.
 */
package com.zalvora.store.widght;

public interface ActionBarClickListener {
    void onLeftClick();
    void onRightClick();
}
