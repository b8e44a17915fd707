/*
 * Callback that gets the id of the item to edit.
 */
package com.zalvora.store.ncinterface;

public interface INCOnEdit {
    void onEdit(String id);
}
