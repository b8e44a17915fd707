/*
 * The callback a list adapter uses to ask its owner to reload the data.
 */
package com.zalvora.store.bargain;

public interface RefreshCallback {
    void onRefresh();
}
