/*
 * Logs at error level. String.valueOf turns a null message into the text "null".
 */
package com.zalvora.store.common;

import android.util.Log;

public class LogHelper {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
