package com.zalvora.store.base;

/**
 * A presenter works for one view at a time.
 */
public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
