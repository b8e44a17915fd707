package com.zalvora.store.ncinterface;

/**
 * Callback that gets the id of the item to delete.
 */
public interface INCOnDel {
    void onDel(String id);
}
