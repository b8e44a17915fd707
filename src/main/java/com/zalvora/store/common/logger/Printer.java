/*
 * Declares a logging contract. init with a tag returns Settings, and t returns a Printer for a
 * one-off tag and method count so calls can chain. The per-level methods take format arguments,
 * while json and xml take raw strings.
 */
package com.zalvora.store.common.logger;

public interface Printer {

    Settings init(String tag);

    Settings getSettings();

    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);
}
