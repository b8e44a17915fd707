/*
 * Runs a Runnable on the Android main thread through one shared Handler.
 */
package com.zalvora.store.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** 已在主线程时立即执行，否则交给主线程 */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread the runnable runs later, so the caller returns before it has
            // run.
            MAIN.post(runnable);
        }
    }
}
