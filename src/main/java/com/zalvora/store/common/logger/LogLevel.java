/*
 * Two logging levels, FULL and NONE, with no further state.
 */
package com.zalvora.store.common.logger;

public enum LogLevel {
    FULL,
    NONE
}
