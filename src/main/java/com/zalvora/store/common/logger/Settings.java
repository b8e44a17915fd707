package com.zalvora.store.common.logger;

/**
 * The settings a Printer is initialised with.
 */
public class Settings {
}
