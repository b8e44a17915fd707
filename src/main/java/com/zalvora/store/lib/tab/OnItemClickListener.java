/*
 * Callback for a tab item's click and long click, by position.
 */
package com.zalvora.store.lib.tab;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
