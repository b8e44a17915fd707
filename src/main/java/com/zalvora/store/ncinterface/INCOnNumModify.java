/*
 * Callback that gets a changed whole-number value as an int.
 */
package com.zalvora.store.ncinterface;

public interface INCOnNumModify {
    void onModify(int num);
}
