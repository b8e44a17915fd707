package com.zalvora.store.base;

import com.google.gson.Gson;

/**
 * Holds the attached view (null once detached, so late replies are dropped) and a Gson.
 */
public class BaseFragmentPresenter<V> implements BasePresenter<V> {
    protected V pView;
    protected Gson pGson = new Gson();

    @Override
    public void attachView(V view) {
        pView = view;
    }

    @Override
    public void detachView() {
        pView = null;
    }
}
