package com.zalvora.store.common;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the default handler.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyExceptionHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private WeakReference<Context> contextRef;

    public static synchronized MyExceptionHandler getInstance() {
        if (instance == null) {
            instance = new MyExceptionHandler();
        }
        return instance;
    }

    /** Installs the handler (once) and remembers the screen in front. */
    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Context context = contextRef == null ? null : contextRef.get();
        Log.e("MyExceptionHandler", "uncaught in " + (context == null ? "?" : context.getClass().getName()), e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
