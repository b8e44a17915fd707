/*
 * Callback that gets a changed value as a single string.
 */
package com.zalvora.store.ncinterface;

public interface INCOnStringModify {
    void onModify(String s);
}
