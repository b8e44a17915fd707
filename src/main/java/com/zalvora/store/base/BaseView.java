package com.zalvora.store.base;

/**
 * What a presenter asks of its view: a waiting dialog and API errors.
 */
public interface BaseView {
    void showDialog(String message);

    void dissMissDialog();

    void showApiError(String json);
}
