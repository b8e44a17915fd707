package com.zalvora.store.bracode.task;

/**
 * Holds the implementation of an interface for this platform: the default one, as no other is
 * registered.
 */
public abstract class PlatformSupportManager<T> {

    protected final Class<T> managedInterface;
    protected final T defaultImplementation;

    protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
        if (!managedInterface.isInstance(defaultImplementation)) {
            throw new IllegalArgumentException();
        }
        this.managedInterface = managedInterface;
        this.defaultImplementation = defaultImplementation;
    }
}
