/*
 * Callback contract for handing one JSON string to a receiver.
 */
package com.zalvora.store.ui.store;

public interface Submit {
    void submit(String jsonData);
}
