/*
 * Callback that gets an item's id and its list position.
 */
package com.zalvora.store.ncinterface;

public interface INCOnItemDel {
    void onDel(String id, int position);
}
